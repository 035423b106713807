/*
 * Wraps an archive search response: a list of entries under search_results and a total_count, both
 * read straight from JSON.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchResultTO {

    @JsonProperty("search_results")
    private List<ArchiveSearchEntryTO> searchResults;
    @JsonProperty("total_count")
    private int totalCount;

    public ArchiveSearchResultTO() {}

    public List<ArchiveSearchEntryTO> getSearchResults() {
        // Never returns null; a missing list gives an empty one, and callers get a copy of the
        // list, so changing it leaves this object untouched.
        return searchResults == null ? new ArrayList<>() : new ArrayList<>(searchResults);
    }

    public int getTotalCount() {
        // Taken as sent; an absent total_count leaves 0, and the value is not derived from the
        // list size.
        return totalCount;
    }

    @Override
    public String toString() {
        return "ArchiveSearchResult{" +
            "searchResults=" + searchResults +
            ", totalCount=" + totalCount +
            '}';
    }

    public ArchiveSearchResultTO(List<ArchiveSearchEntryTO> searchResults, int totalCount) {
        this.searchResults = searchResults;
        this.totalCount = totalCount;
    }
}
