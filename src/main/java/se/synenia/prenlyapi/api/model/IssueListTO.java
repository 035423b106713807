/*
 * Holds a page of issues with a total count, bound from the issues and total_count JSON keys;
 * equality and hashing cover both.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueListTO {
  /**
   * Starts empty, so an absent issues key reads as no issues. An explicit JSON null still sets it
   * to null, which getIssues guards against.
   */
  @JsonProperty("issues")
  private List<IssueTO> issues = new ArrayList<>();

  @JsonProperty("total_count")
  private int totalCount;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssueListTO that = (IssueListTO) o;
    return totalCount == that.totalCount && Objects.equals(issues, that.issues);
  }

  public List<IssueTO> getIssues() {
    // Returns a copy, or a new empty list when the field is null, so callers never see null or the
    // stored list.
    if (this.issues == null) {
      return new ArrayList<>();
    }
    return new ArrayList<>(this.issues);
  }

  public int getTotalCount() {
    return totalCount;
  }

  @Override
  public int hashCode() {
    return Objects.hash(issues, totalCount);
  }
}
