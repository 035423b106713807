/*
 * Feeds pages of archive search results to the paging base class by asking a SearchDataApi for one
 * page of a fixed query at a time. Each page result carries the total hit count and that page's
 * items, which are handed to the callback together.
 */
package se.synenia.media.reader.screens.archive.datasource.search;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.media.reader.screens.archive.datasource.search.api.SearchDataApi;

import kotlin.Pair;

public class SearchDataSource extends PagingDataSource<SearchSourceItem> {

    private static final String TAG      = "SearchDataSource";
    /**
     * Page size used when none is given: 30 results per request.
     */
    private static final int    PAGE_SIZE = 30;

    private final SearchQuery    query;
    private final SearchDataApi api;

    public SearchDataSource(SearchDataApi searchDataApi, SearchQuery query) {
        this(searchDataApi, query, PAGE_SIZE);
    }

    public SearchDataSource(SearchDataApi searchDataApi, SearchQuery query, int pageSize) {
        super(pageSize);
        this.query = query;
        this.api = searchDataApi;
    }

    @Override
    public long requestId() {
        return hashCode();
    }

    @Override
    public void loadPage(int pageIndex, LoadPageCallback<SearchSourceItem> callback) {
        try {
            Pair<Integer, List<SearchSourceItem>> result = api.loadResults(query, pageIndex, pageSize);
            // A null total becomes 0 and a null list becomes empty, so the callback never receives
            // nulls; any other total, including -1, passes through unchanged.
            int totalNumberOfItems = result.getFirst() != null ? result.getFirst() : 0;
            List<SearchSourceItem> data = result.getSecond() != null
                    ? result.getSecond()
                    : new ArrayList<>();
            callback.onResult(totalNumberOfItems, data);
        } catch (Throwable e) {
            callback.onError(e);
        }
    }
}
