/*
 * Holds summary metadata for one issue: its uid, description, label, article count, headline and
 * teaser list. Instances are compared by value across all six fields.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueMetaDataTO {
  /**
   * The JSON key issue_uid is read into issueId.
   */
  @JsonProperty("issue_uid")
  private String issueId;

  @JsonProperty("issue_description")
  private String issueDescription = null;

  @JsonProperty("issue_label")
  private String issueLabel;

  /**
   * A primitive, so a missing article_count reads as 0. It is read as its own value and not
   * counted from teasers.
   */
  @JsonProperty("article_count")
  private int articleCount;

  @JsonProperty("teasers")
  private List<TeaserTO> teasers;

  @JsonProperty("headline")
  private String headline;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueMetaDataTO that = (IssueMetaDataTO) o;
    return Objects.equals(issueId, that.issueId)
        && articleCount == that.articleCount
        && Objects.equals(issueDescription, that.issueDescription)
        && Objects.equals(issueLabel, that.issueLabel)
        && Objects.equals(teasers, that.teasers)
        && Objects.equals(headline, that.headline);
  }

  public int getArticleCount() {
    return articleCount;
  }

  public String getHeadline() {
    return headline;
  }

  public String getIssueDescription() {
    return issueDescription;
  }

  public String getIssueId() {
    return issueId;
  }

  public String getIssueLabel() {
    return issueLabel;
  }

  public List<TeaserTO> getTeasers() {
    // Returns a fresh list on each call, empty when teasers were missing or null, so callers can
    // change it without touching this object.
    return teasers == null ? new ArrayList<>() : new ArrayList<>(teasers);
  }

  @Override
  public int hashCode() {
    return Objects.hash(issueId, issueDescription, issueLabel, articleCount, teasers, headline);
  }
}
