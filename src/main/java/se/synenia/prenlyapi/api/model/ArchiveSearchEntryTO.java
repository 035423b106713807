/*
 * Holds one archive search hit as Jackson binds it from JSON: plain text fields, nested issue,
 * section, replica, article, title and media objects, and a list of hit boxes. The class has no
 * setters or constructors, so Jackson fills the fields through their annotations, and unknown JSON
 * keys are skipped rather than failing the read. Callers read through the getters, and the hit-box
 * getter hands out a copy so the stored list cannot be changed from outside.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchEntryTO {
  @JsonProperty("description")
  private String description;

  @JsonProperty("excerpt")
  private String excerpt;

  @JsonProperty("headline")
  private String headline;

  @JsonProperty("type")
  private String type;

  @JsonProperty("issue")
  private SearchIssueTO issue;

  @JsonProperty("section")
  private SearchSectionTO section;

  @JsonProperty("replica")
  private SearchReplicaTO replica;

  @JsonProperty("article")
  private SearchArticleTO article;

  @JsonProperty("title")
  private SearchTitleTO title;

  @JsonProperty("media")
  private MediaTO media;

  /**
   * Stays null when the JSON has no hit_boxes key; getHitBoxes hides that from callers.
   */
  @JsonProperty("hit_boxes")
  private List<HitBoxTO> hitBoxes;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ArchiveSearchEntryTO that = (ArchiveSearchEntryTO) o;
    return Objects.equals(description, that.description)
        && Objects.equals(excerpt, that.excerpt)
        && Objects.equals(headline, that.headline)
        && Objects.equals(hitBoxes, that.hitBoxes)
        && Objects.equals(type, that.type)
        && Objects.equals(issue, that.issue)
        && Objects.equals(title, that.title)
        && Objects.equals(article, that.article)
        && Objects.equals(section, that.section);
  }

  public SearchArticleTO getArticle() {
    return article;
  }

  public String getDescription() {
    return description;
  }

  public String getExcerpt() {
    return excerpt;
  }

  public String getHeadline() {
    return headline;
  }

  public List<HitBoxTO> getHitBoxes() {
    // Returns a new list on each call, empty when no hit boxes were read, so callers never get
    // null and edits to the result do not reach this entry.
    if (hitBoxes == null) {
      return new ArrayList<>();
    }
    return new ArrayList<>(hitBoxes);
  }

  public SearchIssueTO getIssue() {
    return issue;
  }

  public MediaTO getMedia() {
    return media;
  }

  public SearchReplicaTO getReplica() {
    return replica;
  }

  public SearchSectionTO getSection() {
    return section;
  }

  public SearchTitleTO getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        description, excerpt, headline, type, issue, hitBoxes, section, article);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("ArchiveSearchEntryTO{");
    sb.append("description='").append(description).append('\'');
    sb.append(", excerpt='").append(excerpt).append('\'');
    sb.append(", headline='").append(headline).append('\'');
    sb.append(", type='").append(type).append('\'');
    sb.append(", issue=").append(issue);
    sb.append(", section=").append(section);
    sb.append(", replica=").append(replica);
    sb.append(", article=").append(article);
    sb.append(", title=").append(title);
    sb.append(", media=").append(media);
    return sb.append(", hitBoxes=").append(hitBoxes).append('}').toString();
  }
}
