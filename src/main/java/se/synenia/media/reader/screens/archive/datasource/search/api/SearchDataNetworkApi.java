/*
 * Implements SearchDataApi over the issue manager's archive search, turning each returned entry
 * into an article or replica item. A query with no enabled titles is answered locally with an
 * empty page; otherwise any error carried in the result is rethrown, and the data is read as an
 * ArchiveSearchResult.
 */
package se.synenia.media.reader.screens.archive.datasource.search.api;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceArticleItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceReplicaItem;
import se.synenia.prenly.domain.model.archive.ArchiveSearchEntry;
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult;
import se.synenia.prenly.domain.model.net.DataResult;

import kotlin.Pair;

public class SearchDataNetworkApi implements SearchDataApi {

    private final PrenlyIssueManager issueManager;

    public SearchDataNetworkApi(PrenlyIssueManager issueManager) {
        this.issueManager = issueManager;
    }

    private SearchSourceArticleItem createArticleItem(ArchiveSearchEntry result) {
        return new SearchSourceArticleItem(
                result.getIssue(),
                result.getArticle(),
                result.getTitle(),
                result.getMedia(),
                result.getExcerpt(),
                result.getHeadline(),
                result.getSection());
    }

    private SearchSourceReplicaItem createReplicaItem(ArchiveSearchEntry result) {
        return new SearchSourceReplicaItem(
                result.getIssue(),
                result.getReplica(),
                result.getTitle(),
                result.getMedia(),
                result.getExcerpt(),
                result.getHeadline(),
                result.getSection(),
                result.getHitBoxes());
    }

    @Override
    public Pair<Integer, List<SearchSourceItem>> loadResults(SearchQuery query, int pageIndex, int pageSize) throws Throwable {
        // With no enabled titles there is nothing to search, so the result is zero hits and an
        // empty list, and no request is made.
        if (query.getEnabledTitles().isEmpty()) {
            return new Pair<>(0, new ArrayList<>());
        }

        DataResult result = issueManager.searchArchiveItems(query, pageIndex, pageSize);

        if (result.error != null) {
            // Rethrows the result's own error so that SearchDataSource reports it through onError.
            throw result.error;
        }

        // Data of any other type throws ClassCastException here.
        ArchiveSearchResult searchResult = (ArchiveSearchResult) result.getData();
        List<ArchiveSearchEntry> searchResults = new ArrayList<>();
        // Stays -1 when the result has no data, so an absent body is reported as a total of -1
        // with no items, distinct from the 0 of the empty-titles case.
        int totalNumberOfItems = -1;

        if (searchResult != null) {
            searchResults = searchResult.getSearchResults();
            totalNumberOfItems = searchResult.getTotalCount();
        }

        List<SearchSourceItem> items = new ArrayList<>();

        for (ArchiveSearchEntry searchEntry : searchResults) {
            // Only "article" and "replica" entries become items; others are skipped, so a page of
            // 30 entries with 2 of another type yields 28 items while the total count is returned
            // unchanged. A null type makes the string switch throw NullPointerException.
            switch (searchEntry.getType()) {
                case "article" -> items.add(createArticleItem(searchEntry));
                case "replica" -> items.add(createReplicaItem(searchEntry));
            }
        }

        return new Pair<>(totalNumberOfItems, items);
    }
}
