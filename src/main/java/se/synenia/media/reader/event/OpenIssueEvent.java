package se.synenia.media.reader.event;

import se.synenia.media.reader.replica.ReplicaSearchBoxes;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * A fetched issue is ready to be opened, at an article or a page (-1 where none is asked for).
 */
public class OpenIssueEvent {

    public final IssueIdentifier mContextIssueIdentifier;
    public final Issue mIssue;
    public final int partId;
    public final int articleId;
    public final int pageNr;
    public final ReplicaSearchBoxes searchBoxes;

    /**
     * Private, so every instance comes from one of the two static methods, and each of them posts
     * the instance at once.
     */
    private OpenIssueEvent(IssueIdentifier contextIssueIdentifier, Issue issue, int partId, int articleId,
                           int pageNr, ReplicaSearchBoxes searchBoxes) {
        mContextIssueIdentifier = contextIssueIdentifier;
        mIssue = issue;
        this.partId = partId;
        this.articleId = articleId;
        this.pageNr = pageNr;
        this.searchBoxes = searchBoxes;
    }

    /**
     * Asks for no page: pageNr is -1 and no search boxes are carried.
     */
    public static void post(IssueIdentifier contextIssueIdentifier, Issue issue, int partId, int articleId) {
        EventBus.getDefault().post(new OpenIssueEvent(contextIssueIdentifier, issue, partId, articleId, -1, null));
    }

    /**
     * Adds a page number and the search boxes to the same target; the part and article are still
     * passed along.
     */
    public static void postOpenPage(IssueIdentifier contextIssueIdentifier, Issue issue, int partId, int articleId,
                                    int pageNr, ReplicaSearchBoxes searchBoxes) {
        EventBus.getDefault().post(new OpenIssueEvent(contextIssueIdentifier, issue, partId, articleId, pageNr, searchBoxes));
    }

}
