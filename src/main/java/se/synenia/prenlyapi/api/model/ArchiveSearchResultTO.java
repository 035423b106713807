/*
 * Holds a page of archive search hits together with a total hit count, bound by Jackson from
 * search_results and total_count; unknown keys are ignored.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchResultTO {
  @JsonProperty("search_results")
  private List<ArchiveSearchEntryTO> searchResults;

  /**
   * A primitive, so a missing total_count reads as 0.
   */
  @JsonProperty("total_count")
  private int totalCount;

  public List<ArchiveSearchEntryTO> getSearchResults() {
    // Gives a new list on every call, empty when search_results was absent or null.
    return searchResults == null ? new ArrayList<>() : new ArrayList<>(searchResults);
  }

  public int getTotalCount() {
    return totalCount;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("ArchiveSearchResult{");
    sb.append("searchResults=").append(searchResults);
    return sb.append(", totalCount=").append(totalCount).append('}').toString();
  }
}
