/*
 * Fetches archive issue results for one IssueQuery through an IssueDataApi, 30 items per page by
 * default, and hands them to the paging logic inherited from PagingDataSource. Each loadPage call
 * runs the api synchronously on the calling thread and reports back through the callback.
 */
package se.synenia.media.reader.screens.archive.datasource.issue;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.issuemanager.query.IssueQuery;
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource;
import se.synenia.media.reader.screens.archive.datasource.issue.api.IssueDataApi;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;

import kotlin.Pair;

public class IssueDataSource extends PagingDataSource<SearchSourceItem> {

    private static final int PAGE_SIZE = 30;
    @NonNull
    private final IssueQuery query;
    @NonNull
    private final IssueDataApi api;

    public IssueDataSource(@NonNull IssueDataApi api, @NonNull IssueQuery query) {
        this(api, query, PAGE_SIZE);
    }

    public IssueDataSource(@NonNull IssueDataApi api, @NonNull IssueQuery query, int pageSize) {
        super(pageSize);
        this.query = query;
        this.api = api;
    }

    @Override
    public void loadPage(int page, LoadPageCallback<SearchSourceItem> callback) {
        try {
            Pair<Integer, List<SearchSourceItem>> result = api.loadResults(query, page, pageSize);
            List<SearchSourceItem> IssueInfoItems = result.getSecond() != null
                    ? result.getSecond()
                    : new ArrayList<>();
            int total = result.getFirst() != null ? result.getFirst() : 0;
            callback.onResult(total, IssueInfoItems);
        } catch (Throwable throwable) {
            callback.onError(throwable);
        }
    }

    @Override
    public long requestId() {
        return hashCode();
    }

}
