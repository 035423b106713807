/*
 * Loads one page of search results for a query, returning the total hit count paired with that
 * page's items, or throwing on failure.
 */
package se.synenia.media.reader.screens.archive.datasource.search.api;

import se.synenia.media.reader.issuemanager.query.SearchQuery;

import java.util.List;

import kotlin.Pair;

import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;

public interface SearchDataApi {
    Pair<Integer, List<SearchSourceItem>> loadResults(SearchQuery query, int pageIndex, int pageSize) throws Throwable;
}
