package se.synenia.media.reader.screens.archive.datasource.issue.api;

import se.synenia.media.reader.issuemanager.query.IssueQuery;

import unnamed.PagedResult;

public interface IssueDataApi {

    PagedResult loadResults(IssueQuery query,
                            int pageIndex,
                            int pageSize) throws Throwable;

}
