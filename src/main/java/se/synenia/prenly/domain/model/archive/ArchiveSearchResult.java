/*
 * Pairs a list of archive search entries with a separately supplied total count, which need not
 * equal the list size.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.ArrayList;
import java.util.List;

public class ArchiveSearchResult {
    private List<ArchiveSearchEntry> searchResults;

    private int totalCount;

    public ArchiveSearchResult() {}

    public ArchiveSearchResult(List<ArchiveSearchEntry> searchResults, int totalCount) {
        this.searchResults = searchResults;
        this.totalCount = totalCount;
    }

    public List<ArchiveSearchEntry> getSearchResults() {
        // Returns a fresh copy on each call, so callers cannot change the stored list. After the
        // no-argument constructor the list is null, and copying it throws NullPointerException.
        return new ArrayList<>(searchResults);
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        return "ArchiveSearchResult{" +
                "searchResults=" + searchResults +
                ", totalCount=" + totalCount +
                '}';
    }
}
