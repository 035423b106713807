/*
 * Contract for fetching one page of issue results: returns the total count paired with the items,
 * and may throw any Throwable on failure.
 */
package se.synenia.media.reader.screens.archive.datasource.issue.api;

import se.synenia.media.reader.issuemanager.query.IssueQuery;

import java.util.List;

import kotlin.Pair;

import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;

public interface IssueDataApi {

    Pair<Integer, List<SearchSourceItem>> loadResults(IssueQuery query,
                            int pageIndex,
                            int pageSize) throws Throwable;

}
