/*
 * Describes one title as read from JSON: identity and naming fields, archive and
 * automatic-download visibility flags, sort order, latest publish dates kept as raw strings, logo
 * and thumbnail media, and a sharing settings object. Boolean fields missing from the JSON read as
 * false, except enabledInTitlePages, which starts true. The sharing settings go through a
 * null-safe getter, so the two sharing checks still work when the JSON sends sharing as null.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableTitlesTO {
  /**
   * The JSON key uid is bound to this id field.
   */
  @JsonProperty("uid")
  private int id;

  @JsonProperty("name")
  private String name;

  @JsonProperty("description")
  private String description;

  @JsonProperty("slug")
  private String slug;

  @JsonProperty("locale")
  private String locale;

  @JsonProperty("default_template_id")
  private String defaultTemplateId;

  @JsonProperty("type")
  private String type;

  /**
   * Starts as a default object, so a missing sharing key still gives usable settings. An explicit
   * JSON null replaces it, and getSharing covers that case.
   */
  @JsonProperty("sharing")
  private TitleSharingTO sharing = new TitleSharingTO();

  @JsonProperty("visible_in_archive")
  private boolean visibleInArchive;

  @JsonProperty("preselected_in_archive")
  private boolean preselectedInArchive;

  @JsonProperty("visible_in_automatic_downloads")
  private boolean visibleInAutomaticDownloads;

  @JsonProperty("preselected_in_automatic_downloads")
  private boolean preselectedInAutomaticDownloads;

  @JsonProperty("is_user_preferred_option")
  private boolean isUserPreferredOption;

  /**
   * The JSON key user_searchable is read into this field, which isUserSearchable() returns.
   */
  @JsonProperty("user_searchable")
  private boolean isUserSearchable;

  @JsonProperty("sortorder")
  private int sortorder;

  /**
   * Kept as the raw JSON string; no date parsing happens here.
   */
  @JsonProperty("latest_publish_date")
  private String latestPublishDate;

  @JsonProperty("latest_publish_date_including_versions")
  private String latestPublishDateIncludingVersions;

  @JsonProperty("thumbnail")
  private MediaTO thumbnail = null;

  /**
   * Starts true, so a title whose JSON omits the key is treated as enabled.
   */
  @JsonProperty("enabled_in_title_pages")
  private boolean enabledInTitlePages = true;

  @JsonProperty("relative_path")
  private String relativePath;

  @JsonProperty("logo")
  private MediaTO logo = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AvailableTitlesTO that = (AvailableTitlesTO) o;
    return id == that.id
        && visibleInArchive == that.visibleInArchive
        && preselectedInArchive == that.preselectedInArchive
        && visibleInAutomaticDownloads == that.visibleInAutomaticDownloads
        && preselectedInAutomaticDownloads == that.preselectedInAutomaticDownloads
        && isUserPreferredOption == that.isUserPreferredOption
        && isUserSearchable == that.isUserSearchable
        && sortorder == that.sortorder
        && Objects.equals(defaultTemplateId, that.defaultTemplateId)
        && Objects.equals(name, that.name)
        && Objects.equals(slug, that.slug)
        && Objects.equals(sharing, that.sharing)
        && Objects.equals(locale, that.locale)
        && Objects.equals(type, that.type)
        && Objects.equals(latestPublishDate, that.latestPublishDate)
        && Objects.equals(
            latestPublishDateIncludingVersions, that.latestPublishDateIncludingVersions)
        && enabledInTitlePages == that.enabledInTitlePages
        && Objects.equals(relativePath, that.relativePath)
        && Objects.equals(logo, that.logo);
  }

  public String getDefaultTemplateId() {
    return defaultTemplateId;
  }

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getLatestPublishDate() {
    return latestPublishDate;
  }

  public String getLatestPublishDateIncludingVersions() {
    return latestPublishDateIncludingVersions;
  }

  public String getLocale() {
    return locale;
  }

  public MediaTO getLogo() {
    return logo;
  }

  public String getName() {
    return name;
  }

  public String getRelativePath() {
    return relativePath;
  }

  public TitleSharingTO getSharing() {
    // Returns a fresh default object, not null, when sharing was set to null. A change made to
    // that stand-alone object is not kept on this title.
    return sharing == null ? new TitleSharingTO() : sharing;
  }

  public String getSlug() {
    return slug;
  }

  public int getSortorder() {
    return sortorder;
  }

  public MediaTO getThumbnail() {
    return thumbnail;
  }

  public String getType() {
    return type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        id,
        name,
        slug,
        locale,
        defaultTemplateId,
        type,
        sharing,
        visibleInArchive,
        preselectedInArchive,
        visibleInAutomaticDownloads,
        preselectedInAutomaticDownloads,
        isUserPreferredOption,
        sortorder,
        latestPublishDate,
        latestPublishDateIncludingVersions,
        enabledInTitlePages,
        relativePath,
        logo);
  }

  /**
   * Delegates to the sharing settings and falls back to defaults through getSharing when none were
   * read.
   */
  public boolean isArticleSharingAllowed() {
    return getSharing().getArticleSharingEnabled();
  }

  public boolean isEnabledInTitlePages() {
    return enabledInTitlePages;
  }

  public boolean isPreselectedInArchive() {
    return preselectedInArchive;
  }

  public boolean isPreselectedInAutomaticDownloads() {
    return preselectedInAutomaticDownloads;
  }

  /**
   * Follows the same null-safe path as isArticleSharingAllowed but reads the spread-sharing flag.
   */
  public boolean isSpreadSharingAllowed() {
    return getSharing().getSpreadSharingEnabled();
  }

  public boolean isUserPreferredOption() {
    return isUserPreferredOption;
  }

  public boolean isUserSearchable() {
    return isUserSearchable;
  }

  public boolean isVisibleInArchive() {
    return visibleInArchive;
  }

  public boolean isVisibleInAutomaticDownloads() {
    return visibleInAutomaticDownloads;
  }
}
