package se.synenia.media.reader.screens.archive.datasource.search.api;

import se.synenia.media.reader.issuemanager.query.SearchQuery;

import unnamed.PagedResult;

public interface SearchDataApi {
    PagedResult loadResults(SearchQuery query, int pageIndex, int pageSize) throws Throwable;
}
