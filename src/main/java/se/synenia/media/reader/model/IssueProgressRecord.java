/*
 * Tracks how much of an issue's content has been fetched and turns it into one progress figure
 * from 0 to 100. One IssueEntrySet per issue identifier holds four fixed text entries with weights
 * 1, 2, 1 and 4, plus any number of media entries keyed by checksum. The record's own issue gets a
 * set at construction, and addInsertedIssue can add more. The public setters go through
 * onEntrySet, which looks up the set, runs a callback and posts an IssueProgressUpdateEvent only
 * when the callback reports a change. getProgress sums fetched and total sizes over every set and
 * blends the text and media percentages 10 to 90, with each public method synchronized on the
 * record.
 */
package se.synenia.media.reader.model;

import java.util.HashMap;
import java.util.Map;

import se.synenia.media.reader.event.IssueProgressUpdateEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueProgressRecord {
    /**
     * Media counts for 90% of progress and text for 10%; the two weights add up to 1, so a fully
     * fetched issue reaches 100.
     */
    private static final float MEDIA_PROGRESS_WEIGHT = 0.9f;
    private static final float TEXT_PROGRESS_WEIGHT = 0.1f;

    /**
     * One entry set per issue; totals and fetched sizes are summed over all of them, so inserted
     * issues share a single progress figure.
     */
    private final Map<IssueIdentifier, IssueEntrySet> mIssueEntries = new HashMap<>();
    /**
     * Identifier given to the constructor; every posted event carries it, whichever issue's entry
     * changed.
     */
    private final IssueIdentifier mIssueIdentifier;

    public IssueProgressRecord(IssueIdentifier issueIdentifier) {
        mIssueIdentifier = issueIdentifier;
        // Add entry for this issue
        mIssueEntries.put(issueIdentifier, new IssueEntrySet());
    }

    /**
     * Media item identified by its checksum; mSize is the size passed to addMediaEntry and counts
     * toward the fetched media total once opened.
     */
    public static class MediaEntry extends Entry {
        final String mChecksum;

        public MediaEntry(String checksum, int size) {
            super(size);

            mChecksum = checksum;
        }
    }

    public static class TemplateDataEntry extends Entry {
        public TemplateDataEntry(int size) {
            super(size);
        }
    }

    public static class TemplateInfoEntry extends Entry {
        public TemplateInfoEntry(int size) {
            super(size);
        }
    }

    public static class ArticlesEntry extends Entry {
        public ArticlesEntry(int size) {
            super(size);
        }
    }

    public static class IssueEntry extends Entry {
        public IssueEntry(int size) {
            super(size);
        }
    }

    /**
     * mSize is a relative weight and mOpened marks the entry as fetched; fetched totals add mSize
     * only for opened entries, and nothing here sets mOpened back to false.
     */
    public static abstract class Entry {
        int mSize;
        boolean mOpened = false;

        public Entry(int size) {
            mSize = size;
        }
    }

    /**
     * Fetch state of one issue: the four text entries are fixed with weights 1, 2, 1 and 4, so
     * mTotalTextSize is always 8, while mTotalMediaSize grows with each new checksum.
     */
    public class IssueEntrySet {
        final IssueEntry mIssueEntry = new IssueEntry(1);
        final ArticlesEntry mArticlesEntry = new ArticlesEntry(2);
        final TemplateInfoEntry mTemplateInfoEntry = new TemplateInfoEntry(1);
        final TemplateDataEntry mTemplateDataEntry = new TemplateDataEntry(4);
        final HashMap<String, MediaEntry> mMediaEntries = new HashMap<>();

        int mTotalMediaSize = 0;
        final int mTotalTextSize;

        public IssueEntrySet() {
            mTotalTextSize = mIssueEntry.mSize + mArticlesEntry.mSize +
                    mTemplateInfoEntry.mSize + mTemplateDataEntry.mSize;
        }

        /**
         * A checksum already present is ignored, so its size is counted once and an opened entry
         * is not replaced by an unopened one; adding checksum A with size 5 twice leaves
         * mTotalMediaSize at 5.
         */
        public void addMediaEntry(String checksum, int size) {
            MediaEntry mediaEntry = mMediaEntries.get(checksum);
            if (mediaEntry == null) {
                mMediaEntries.put(checksum, new MediaEntry(checksum, size));

                mTotalMediaSize += size;
            }
        }

        /**
         * Sums the sizes of opened media only; with no media registered it returns 0.
         */
        public int getFetchedMediaSize() {
            int fetchedMediaSize = 0;
            for (MediaEntry mediaEntry : mMediaEntries.values()) {
                if (mediaEntry.mOpened) {
                    fetchedMediaSize += mediaEntry.mSize;
                }
            }
            return fetchedMediaSize;
        }
        public int getFetchedTextSize() {
            int fetchedTextSize = 0;
            if (mIssueEntry.mOpened) {
                fetchedTextSize += mIssueEntry.mSize;
            }

            if (mArticlesEntry.mOpened) {
                fetchedTextSize += mArticlesEntry.mSize;
            }

            if (mTemplateInfoEntry.mOpened) {
                fetchedTextSize += mTemplateInfoEntry.mSize;
            }

            if (mTemplateDataEntry.mOpened) {
                fetchedTextSize += mTemplateDataEntry.mSize;
            }
            return fetchedTextSize;
        }
        public int getTotalMediaSize() {
            return mTotalMediaSize;
        }
        public int getTotalTextSize() {
            return mTotalTextSize;
        }

        /**
         * An unknown checksum reads as not fetched.
         */
        public boolean isMediaFetched(String checksum) {
            MediaEntry mediaEntry = mMediaEntries.get(checksum);
            return mediaEntry != null && mediaEntry.mOpened;
        }

        /**
         * Each setXFetched method returns true only on the first call, when the flag flips from
         * false to true; onEntrySet uses that return value to decide whether to post an update
         * event.
         */
        public boolean setArticlesFetched() {
            boolean set = !mArticlesEntry.mOpened;
            mArticlesEntry.mOpened = true;
            return set;
        }

        public boolean setIssueFetched() {
            boolean set = !mIssueEntry.mOpened;
            mIssueEntry.mOpened = true;
            return set;
        }

        /**
         * A checksum not yet added with addMediaEntry is not recorded and returns false, so media
         * must be registered before it can be marked fetched.
         */
        public boolean setMediaFetched(String checksum) {
            MediaEntry mediaEntry = mMediaEntries.get(checksum);
            if (mediaEntry != null) {
                boolean set = !mediaEntry.mOpened;
                mediaEntry.mOpened = true;
                return set;
            }
            return false;
        }

        public boolean setTemplateDataFetched() {
            boolean set = !mTemplateDataEntry.mOpened;
            mTemplateDataEntry.mOpened = true;
            return set;
        }

        public boolean setTemplateInfoFetched() {
            boolean set = !mTemplateInfoEntry.mOpened;
            mTemplateInfoEntry.mOpened = true;
            return set;
        }
    }

    private static boolean checkMediaFetchedEntry(String checksum, IssueEntrySet issueEntrySet) {
        return issueEntrySet.isMediaFetched(checksum);
    }

    /**
     * The four private totals each sum the matching IssueEntrySet value over every issue in
     * mIssueEntries.
     */
    private int getFetchedMediaSize() {
        int fetchedMediaSize = 0;
        for (IssueEntrySet entrySet : mIssueEntries.values()) {
            fetchedMediaSize += entrySet.getFetchedMediaSize();
        }
        return fetchedMediaSize;
    }

    private int getFetchedTextSize() {
        int fetchedTextSize = 0;
        for (IssueEntrySet entrySet : mIssueEntries.values()) {
            fetchedTextSize +=  entrySet.getFetchedTextSize();
        }
        return fetchedTextSize;
    }

    private int getTotalMediaSize() {
        int totalMediaSize = 0;
        for (IssueEntrySet entrySet : mIssueEntries.values()) {
            totalMediaSize+= entrySet.getTotalMediaSize();
        }
        return totalMediaSize;
    }

    private int getTotalTextSize() {
        int totalTextSize = 0;
        for (IssueEntrySet entrySet : mIssueEntries.values()) {
            totalTextSize += entrySet.getTotalTextSize();
        }
        return totalTextSize;
    }

    private static boolean trySetMediaFetchedEntry(String checksum, IssueEntrySet issueEntrySet) {
        return issueEntrySet.setMediaFetched(checksum);
    }

    /**
     * Runs on an issue's entry set; returning true means progress changed and an event should be
     * posted.
     */
    public interface EntrySetCallback {
        boolean invoke(IssueEntrySet entrySet);
    }

    /**
     * Returns false without running the callback when the identifier has no entry set; public
     * callers already hold the record's lock and re-enter it here, which Java's intrinsic locks
     * allow.
     */
    private synchronized boolean onEntrySet(IssueIdentifier issueIdentifier, EntrySetCallback callback) {
        IssueEntrySet entrySet = mIssueEntries.get(issueIdentifier);
        if (entrySet == null) {
            return false;
        }
        if (callback.invoke(entrySet)) {
            // The event is posted while the lock is still held.
            postEvent();
            return true;
        }
        return false;
    }

    /**
     * Creates an event only when something on the default EventBus subscribes to
     * IssueProgressUpdateEvent; the event carries this record itself.
     */
    private void postEvent() {
        final EventBus eventBus = EventBus.getDefault();
        if (eventBus.hasSubscriberForEvent(IssueProgressUpdateEvent.class)) {
            eventBus.post(new IssueProgressUpdateEvent(mIssueIdentifier, this));
        }
    }

    /**
     * An identifier that already has a set keeps it, so a second call does not reset fetched
     * state.
     */
    public synchronized void addInsertedIssue(IssueIdentifier issueIdentifier) {
        IssueEntrySet entrySet = mIssueEntries.get(issueIdentifier);
        if (entrySet == null) {
            mIssueEntries.put(issueIdentifier, new IssueEntrySet());
        }
    }

    /**
     * The callback returns false, so registering media never posts an event even though the media
     * total changes; unknown issue identifiers are ignored.
     */
    public synchronized void addMediaEntry(IssueIdentifier issueIdentifier, String checksum, int size) {
        onEntrySet(issueIdentifier, entrySet -> {
            entrySet.addMediaEntry(checksum, size);
            return false;
        });
    }

    /**
     * Each part is a percentage of its own total, weighted 0.1 for text and 0.9 for media, then
     * rounded up with Math.ceil; text 8 of 8 (100%) and media 50 of 100 (50%) give about 10 + 45,
     * so progress is 55.
     */
    public synchronized int getProgress() {
        int fetchedTextSize = getFetchedTextSize();
        int fetchedMediaSize = getFetchedMediaSize();
        double fetchedTextSizePercent = toPercentage(fetchedTextSize, getTotalTextSize());
        double fetchedMediaSizePercent = toPercentage(fetchedMediaSize, getTotalMediaSize());
        return (int) Math.ceil(TEXT_PROGRESS_WEIGHT * fetchedTextSizePercent +
                MEDIA_PROGRESS_WEIGHT * fetchedMediaSizePercent);
    }

    /**
     * True only when the issue has a set and the checksum is both registered and opened.
     */
    public synchronized boolean isMediaFetched(IssueIdentifier issueIdentifier, String checksum) {
        return onEntrySet(issueIdentifier, entrySet -> checkMediaFetchedEntry(checksum, entrySet));
    }

    /**
     * Marks only the four text entries of every issue; media entries keep their state and no event
     * is posted.
     */
    public synchronized void setAllFetched() {
        for (IssueEntrySet entrySet : mIssueEntries.values()) {
            entrySet.setIssueFetched();
            entrySet.setArticlesFetched();
            entrySet.setTemplateInfoFetched();
            entrySet.setTemplateDataFetched();
        }
    }

    public synchronized void setArticlesFetched(IssueIdentifier issueIdentifier) {
        onEntrySet(issueIdentifier, entrySet -> entrySet.setArticlesFetched());
    }

    public synchronized void setIssueFetched(IssueIdentifier issueIdentifier) {
        onEntrySet(issueIdentifier, entrySet -> entrySet.setIssueFetched());
    }

    /**
     * Has no effect when the issue or the checksum is unknown.
     */
    public synchronized void setMediaFetched(IssueIdentifier issueIdentifier, String checksum) {
        onEntrySet(issueIdentifier, entrySet -> trySetMediaFetchedEntry(checksum, entrySet));
    }

    public synchronized void setTemplateDataFetched(IssueIdentifier issueIdentifier) {
        onEntrySet(issueIdentifier, entrySet -> entrySet.setTemplateDataFetched());
    }

    public synchronized void setTemplateInfoFetched(IssueIdentifier issueIdentifier) {
        onEntrySet(issueIdentifier, entrySet -> entrySet.setTemplateInfoFetched());
    }

    /**
     * A zero or negative total yields 0 instead of dividing by zero; 3 of 8 gives 37.5.
     */
    private double toPercentage(int part, int total) {
        if (total <= 0) return 0;
        return part * 100.0 / total;
    }
}
