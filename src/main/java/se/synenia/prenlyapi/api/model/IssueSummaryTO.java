/*
 * Gives a short listing of one issue: the owning title id, issue uid and name, a Joda publication
 * date and a thumbnail. All five fields take part in equals and hashCode.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.joda.time.LocalDate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueSummaryTO {
  /**
   * 0 stands for a title id that the JSON did not supply.
   */
  @JsonProperty("title_id")
  private int titleId = 0;

  /**
   * The JSON key issue_uid maps to issueId.
   */
  @JsonProperty("issue_uid")
  private String issueId = null;

  @JsonProperty("issue_name")
  private String issueName = null;

  @JsonProperty("publication_date")
  private LocalDate publicationDate = null;

  /**
   * Marked required for Jackson, yet the field still starts null, so getThumbnail returns null
   * whenever no thumbnail was bound.
   */
  @JsonProperty(value = "thumbnail", required = true)
  private MediaTO thumbnail = null;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueSummaryTO that = (IssueSummaryTO) o;
    return titleId == that.titleId
        && Objects.equals(issueId, that.issueId)
        && Objects.equals(issueName, that.issueName)
        && Objects.equals(publicationDate, that.publicationDate)
        && Objects.equals(thumbnail, that.thumbnail);
  }

  public String getIssueId() {
    return issueId;
  }

  public String getIssueName() {
    return issueName;
  }

  public LocalDate getPublicationDate() {
    return publicationDate;
  }

  public MediaTO getThumbnail() {
    return thumbnail;
  }

  public int getTitleId() {
    return titleId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(titleId, issueId, issueName, publicationDate, thumbnail);
  }
}
