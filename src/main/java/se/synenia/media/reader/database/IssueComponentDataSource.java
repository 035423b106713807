/*
 * Lets a screen component read the issues of one or more titles through IssueInfoCache as a single
 * newest-first list, pick its current issue, and fetch issue metadata. The constructor registers
 * the instance on the event bus, and it stays registered until unregisterOnEventBus is called.
 * While registered, issue list updates for any of its titles are re-posted as an
 * IssuesUpdatedEvent. The current issue is the issue id given at construction or, when none was
 * given, the newest issue across the titles.
 */
package se.synenia.media.reader.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.event.IssueListsUpdatedEvent;
import se.synenia.media.reader.event.IssuesUpdatedEvent;
import se.synenia.media.reader.job.FetchIssueMetaDataJob;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.TwoArgFunction;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;

/**
 * Gives the ability to a component to load and act on title issues.
 */
public class IssueComponentDataSource
{
    private static final String TAG = "IssueComponentDataSrc";

    /**
     * When null, getCurrentIssue falls back to the id of the newest issue across titleIds.
     */
    private String            issueId;
    protected List<Integer>   titleIds = null;

    public IssueComponentDataSource(List<Integer> titleIds) {
        this(titleIds, null);
    }

    public IssueComponentDataSource(List<Integer> titleIds, String issueId) {
        this.titleIds = titleIds;
        // A null list becomes empty, so the loops in getCurrentIssue, getIssues and the event
        // handler need no null checks.
        if (this.titleIds == null) {
            this.titleIds = new ArrayList<>();
        }
        this.issueId = issueId;

        registerOnEventBus();
    }

    /**
     * The arguments are compared in reverse order, so a sort using this puts the latest
     * publication date first.
     */
    public static int compareByPublicationDateDescending(IssueInfo issueInfo1, IssueInfo issueInfo2) {
        return issueInfo2.getPublicationDate().compareTo(issueInfo1.getPublicationDate());
    }

    /**
     * The job runs directly on the calling thread; loadMetadata is the variant that moves it to a
     * background thread.
     */
    public static void fetchMetadata(IssueIdentifier identifier, TwoArgFunction<IssueIdentifier, IssueMetaData> callback) {
        (new FetchIssueMetaDataJob(identifier, Boolean.FALSE, callback)).run();
    }

    /**
     * Position indexes the combined newest-first list from getIssues, and past its end this
     * returns null.
     */
    private IssueInfo getIssue(int position) {
        List<IssueInfo> issues = getIssues(position, 1);
        if (issues.isEmpty()) {
            return null;
        }
        return issues.get(0);
    }

    private void registerOnEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not register on event bus: " + e.getMessage(), e);
        }
    }

    /**
     * Get the currently selected issue from the cache.
     *
     * @return An issue given the constructor's arguments, or null if none is cached.
     */
    public IssueInfo getCurrentIssue() {
        IssueInfo metadataIssue = null;
        String selectedIssueId = null;

        // Without a fixed issue id, the issue at position 0 of the newest-first list supplies the
        // id to look up.
        if (issueId == null) {
            metadataIssue = getIssue(0);
            if (metadataIssue != null) {
                selectedIssueId = metadataIssue.getId();
            }
        }

        // Titles are tried in list order and the first cache hit wins, so when an issue id exists
        // under several titles the earlier title's issue is returned.
        for (int titleId : titleIds) {
            IssueInfo issueInfo = IssueInfoCache.get(new IssueIdentifier(titleId, issueId != null ? issueId : selectedIssueId));
            if (issueInfo != null) {
                return issueInfo;
            }
        }

        return null;
    }

    /**
     * @param start a zero indexed sequence number starting from first.
     * @param length the number of issues to get. It may be less if boundaries were met.
     * @return a view on the active issue list beginning at {@code start}.
     */
    public List<IssueInfo> getIssues(int start, int length) {
        List<IssueInfo> titleIssues = new ArrayList<>();
        for (Integer titleId : titleIds) {
            // Each title's cache is reloaded from the database before copying, so every call
            // reflects the current table rather than earlier cached contents.
            IssueInfoCache.load(titleId);
            titleIssues.addAll(IssueInfoCache.getIssueListCopy(titleId));
        }
        if (titleIssues.isEmpty()) {
            return titleIssues;
        }

        Collections.sort(titleIssues, IssueComponentDataSource::compareByPublicationDateDescending);

        // A start equal to the size passes this check and yields an empty sublist. Example: with 5
        // issues, start 3 and length 4 give end 7, which is clamped to 5, so the issues at
        // positions 3 and 4 are returned.
        if (titleIssues.size() < start) {
            return new ArrayList<>();
        }
        int end = start + length;
        if (end > titleIssues.size()) {
            end = titleIssues.size();
        }

        // The sublist is a view on a list built fresh in this call, so adding or removing entries
        // does not change the cache lists.
        return titleIssues.subList(start, end);
    }

    public List<Integer> getTitleIds() {
        return titleIds;
    }

    public void loadMetadata(IssueInfo currentIssue, TwoArgFunction<IssueIdentifier, IssueMetaData> callback) {
        // The identifier is read on the calling thread, and the fetch itself runs on a background
        // thread through Dispatch.
        IssueIdentifier issueId = currentIssue.getIdentifier();
        Dispatch.async.bg(() -> fetchMetadata(issueId, callback));
    }

    public synchronized void onEventMainThread(IssueListsUpdatedEvent issueListsUpdatedEvent) {
        // It returns after the first matching title, so one event produces at most one
        // IssuesUpdatedEvent, which carries the event's issue ids unfiltered.
        for (int titleId : issueListsUpdatedEvent.getTitleIds()) {
            if (titleIds.contains(titleId)) {
                IssuesUpdatedEvent.post(this, issueListsUpdatedEvent.getIssueIds());
                return;
            }
        }
    }

    /**
     * This pairs with the registration in the constructor; an instance that is never unregistered
     * keeps receiving list updates.
     */
    public void unregisterOnEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not unregister on event bus: " + e.getMessage(), e);
        }
    }
}
