/*
 * Base type for start-page sections, which Jackson deserialises polymorphically. The "component"
 * property in each JSON object picks the subclass, and a missing or unlisted name falls back to
 * StartPagePartEmpty. Subclasses override the three query methods to report which issues and
 * titles a section needs and how many issues to load. The base versions report none and a limit of
 * 1.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A structure matching a StartPage part in the JSON API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "component",
    defaultImpl = StartPagePartEmpty.class,
    include = JsonTypeInfo.As.PROPERTY
)
@JsonSubTypes({
    // The JSON must carry these exact name strings and the class name plays no part; for example,
    // carousel-extra-large selects StartPagePartCarouselMedium.
    @JsonSubTypes.Type(value = StartPagePartArticles.class, name = "articles"),
    @JsonSubTypes.Type(value = StartPagePartLatestIssueHeader.class, name = "issue-header"),
    @JsonSubTypes.Type(value = StartPagePartSingleIssue.class, name = "single-issue"),
    @JsonSubTypes.Type(value = StartPagePartBanner.class, name = "banner"),
    @JsonSubTypes.Type(value = StartPagePartText.class, name = "text"),
    @JsonSubTypes.Type(value = StartPagePartCarouselLarge.class, name = "carousel-large"),
    @JsonSubTypes.Type(value = StartPagePartCarouselMedium.class, name = "carousel-extra-large"),
    @JsonSubTypes.Type(value = StartPagePartCarouselSmall.class, name = "carousel-small"),
    @JsonSubTypes.Type(value = StartPagePartCarousel.class, name = "carousel"),
    @JsonSubTypes.Type(value = StartPagePartTitleGroup.class, name = "dynamic"),
    @JsonSubTypes.Type(value = StartPagePartHistorical.class, name = "historical"),
    @JsonSubTypes.Type(value = StartPagePartPodcast.class, name = "podcasts"),
    @JsonSubTypes.Type(value = StartPagePartEmpty.class, name = "empty")
})
public abstract class StartPagePart {
  public StartPagePart() {
  }

  // Returns a new mutable list on each call, so callers may add to it.
  public List<String> getIssues() {
    return new ArrayList<>();
  }

  // Also a fresh empty list, meaning the section asks for no titles.
  public List<Integer> getTitleIds() {
    return new ArrayList<>();
  }

  // Default of one issue for any section that does not override it.
  public int getIssueLimit() {
    return 1;
  }
}
