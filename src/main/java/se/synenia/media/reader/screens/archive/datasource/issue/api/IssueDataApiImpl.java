/*
 * Loads one page of issues from PrenlyIssueManager for the query's enabled titles and date range,
 * and wraps each issue with its cached title as a search item. An error carried in the returned
 * DataResult is rethrown for the caller to handle.
 */
package se.synenia.media.reader.screens.archive.datasource.issue.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.issuemanager.query.IssueQuery;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceIssueItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.prenly.domain.model.IssueCollectionResult;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import kotlin.Pair;

public class IssueDataApiImpl implements IssueDataApi {

    @NonNull
    private final PrenlyIssueManager issueManager;

    public IssueDataApiImpl(@NonNull PrenlyIssueManager issueManager) {
        this.issueManager = issueManager;
    }

    @Override
    public Pair<Integer, List<SearchSourceItem>> loadResults(IssueQuery query, int pageIndex, int pageSize) throws Throwable {
        // With no enabled titles there is nothing to search, so it returns a zero total and no
        // items without making a request.
        if (query.getEnabledTitles().isEmpty()) {
            return new Pair<>(0, new ArrayList<>());
        }

        // The manager takes pageSize before pageIndex, the reverse of this method's parameter
        // order.
        DataResult<IssueCollectionResult> result = issueManager.requestIssueCollection(
                query.getEnabledTitles(), pageSize, pageIndex, query.getFromDate(), query.getToDate());
        if (result.error != null) {
            throw result.error;
        }

        IssueCollectionResult collection = result.getData();
        @NonNull List<IssueInfo> IssueInfos = new ArrayList<>();
        // Stays -1 when the result carries no data, leaving the total unknown and the item list
        // empty.
        int total = -1;
        if (collection != null) {
            IssueInfos = collection.getIssues();
            total = collection.getTotalCount();
        }

        ArrayList<SearchSourceItem> items = new ArrayList<>();
        for (IssueInfo issueInfo : IssueInfos) {
            // Pairs each issue with the title that TitleCache returns for its title id.
            items.add(new SearchSourceIssueItem(TitleCache.getTitle(issueInfo.getTitleId()), issueInfo));
        }
        return new Pair<>(total, items);
    }

}
