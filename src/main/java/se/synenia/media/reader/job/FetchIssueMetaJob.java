/*
 * Loads an issue's metadata from disk and, unless limited to the cache or offline, from the
 * server, and reports each copy to subclasses through onFetched on the main thread. onRun reads
 * disk first, then either posts fetchInBackground to the API request handler or reports failure
 * when the disk had nothing. fetchInBackground reads disk again before blocking on the server
 * request. A subclass can therefore receive the disk copy twice with fromServerResponse false, and
 * then the server copy with it true.
 */
package se.synenia.media.reader.job;

import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.DebugLog;
import unnamed.LogHolder;

public abstract class FetchIssueMetaJob extends Job {
    private static final String TAG = FetchIssueMetaJob.class.getSimpleName();

    private IssueIdentifier issueIdentifier;
    private boolean onlyReadCached;

    public FetchIssueMetaJob(IssueIdentifier identifier, boolean onlyReadCached) {
        this.issueIdentifier = identifier;
        this.onlyReadCached = onlyReadCached;
    }

    private void onLoadedFromDisk(final IssueMetaData data) {
        onFetched(issueIdentifier, data, false);
    }

    private void onCachedFetched(final IssueMetaData data) {
        onFetched(issueIdentifier, data, false);
    }

    private void onServerFetched(final se.synenia.prenly.domain.model.net.DataResult<IssueMetaData> result) {
        onFetched(issueIdentifier, result.getData(), true);
    }

    private void fetchInBackground() {
        try {
            // A disk hit here is reported before the network wait, so listeners have data even if
            // the server request is slow or fails.
            IssueMetaData metaData = StorageUtils.loadIssueMetaFromDisk(issueIdentifier);
            if (metaData != null) {
                Dispatch.async.main(() -> onCachedFetched(metaData));
            }

            // We should always fetch online by default.
            final DataResult<IssueMetaData> result = PrenlyIssueManager.getInstance().requestIssueMetaData(issueIdentifier).blockingFirst();
            // A failed result is only logged and onFailed is not called from this path, so
            // listeners keep whatever disk data they already got.
            if (result.indicatesSuccess()) {
                Dispatch.async.main(() -> onServerFetched(result));
            } else {
                DebugLog.logFailure(new Object[0]);
            }
        } catch (final Exception e) {
            LogHolder.logError();
        }
    }

    private void onFetchFailed() {
        onFailed(issueIdentifier, null);
    }

    private void onThrowableFailed(Throwable t) {
        onFailed(issueIdentifier, t);
    }

    // Returns if read from disk.
    private boolean loadFromDisk() {
        boolean loadedFromDisk = false;

        try {
            // Any exception while reading counts as not loaded, so onRun then treats the disk as
            // empty.
            final IssueMetaData metaData = StorageUtils.loadIssueMetaFromDisk(issueIdentifier);
            if (metaData != null) {
                loadedFromDisk = true;
                Dispatch.async.main(() -> onLoadedFromDisk(metaData));
            }
        } catch (final Exception e) {
            // ignore.
        }

        return loadedFromDisk;
    }

    @Override
    public boolean onRun() throws Throwable {
        boolean loadedFromDisk = loadFromDisk();

        // Example: with onlyReadCached false and a connection, the server fetch is posted. With
        // onlyReadCached true and data on disk, only the disk copy is reported and onFailed is
        // never called.
        if (!onlyReadCached && ConnectivityUtils.isConnectedToInternet()) {
            ApiRequestHandler.postRequest(() -> fetchInBackground());
        } else {
            // No internet or we should not load from server => call onFailed if nothing was loaded from disk.
            if (!loadedFromDisk) {
                Dispatch.async.main(() -> onFetchFailed());
            }
        }

        // Returns true in every branch; the outcome reaches subclasses through the callbacks, not
        // through this value.
        return true;
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable t) {
        // Reports the throwable on the main thread and returns false, so the job is not run again.
        Dispatch.async.main(() -> onThrowableFailed(t));
        return false;
    }

    @Override
    public String toString() {
        return TAG + ": " + issueIdentifier;
    }

    public abstract void onFetched(IssueIdentifier issueIdentifier, IssueMetaData issueMetaData,
                                   boolean fromServerResponse);

    public abstract void onFailed(IssueIdentifier issueIdentifier, Throwable t);

}
