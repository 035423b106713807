/*
 * Loads the list of titles from a stored JSON file and from the server, passing each list to
 * subclass callbacks. run reads the file on the calling thread and reports a non-empty result
 * unless forceOnline is set. The server request is posted to the API request handler only when run
 * is not on the main thread. The sync flag picks Dispatch.sync or Dispatch.async for delivering
 * lists to the main thread, while errors always go through Dispatch.async.
 */
package se.synenia.media.reader.job;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.titlemanager.TitleManager;
import se.synenia.media.reader.titlemanager.TitleManagerImpl;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams;

import unnamed.LogHolder;

public abstract class FetchTitlesJob implements Runnable {

    private static final String TAG = FetchTitlesJob.class.getSimpleName();

    public enum ErrorReason {
        WRITING_TO_FILE_FAILED,
        FILE_NOT_FOUND
    }

    private TitleManager titleManager = TitleManagerImpl.getInstance();
    private boolean forceOnline;
    private boolean sync;

    /**
     * A null forceOnline is treated as false.
     */
    public FetchTitlesJob(Boolean forceOnline, boolean sync) {
        if (forceOnline == null) {
            this.forceOnline = false;
        } else {
            this.forceOnline = forceOnline;
        }
        this.sync = sync;
    }

    @Override
    public void run() {

        final List<Title> fetchedOffline = fetchOffline();
        // forceOnline only suppresses reporting the offline list; the file is still read, and a
        // read error is still reported.
        if (!forceOnline && (fetchedOffline != null) && !fetchedOffline.isEmpty()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onFetchedOffline(fetchedOffline);
                }
            });
        }

        // When run is called on the main thread no online fetch happens, so only the offline list
        // can be reported.
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            ApiRequestHandler.postRequest(this::runFetchOnline);
        }
    }

    @Override
    public String toString() {
        return TAG;
    }

    private void onOfflineError(Exception e) {
        onError(e);
    }

    private void onOnlineFailure(Throwable t) {
        onError(t);
    }

    private void onOnlineException(Exception e) {
        onError(e);
    }

    private void onFetchedOnlineTitles(@Nullable List<Title> fetched) {
        onFetchedOnline(fetched);
    }

    @NonNull
    private List<Title> fetchOffline() {
        try {
            final String jsonTitlesList = StorageUtils.loadTitlesList();
            if ((jsonTitlesList != null) && !jsonTitlesList.isEmpty()) {
                return Title.readJsonList(jsonTitlesList);
            }

            return new ArrayList<>();
        } catch (final Exception e) {
            LogHolder.logError();
            Dispatch.async.main(() -> onOfflineError(e));
        }
        return new ArrayList<>();
    }

    /**
     * Fetch online.
     * <p>
     * Returns an empty list if offline, or null on error.
     */
    @Nullable
    private List<Title> fetchOnline() {
        if (!ConnectivityUtils.isConnectedToInternet()) {
            return new ArrayList<>();
        }

        try {
            UserTitleSelection titleSelection = titleManager.getUserTitle();
            final TitlesRequestParams.Builder builder = new TitlesRequestParams.Builder();
            if (titleSelection instanceof UserTitleSelection.SelectedTitle) {
                final int titleId = ((UserTitleSelection.SelectedTitle) titleSelection).titleId;
                builder.setPreferredTitleId(titleId);
            }
            // blockingFirst waits on this background thread for the first result the request
            // emits.
            final DataResult<List<Title>> result = TitleManagerImpl.getInstance()
                    .requestTitles(titleSelection)
                    .blockingFirst();

            if (result.indicatesSuccess()) {
                return result.getData();
            }
            // A non-success result sends its error to onError, and null is then returned so
            // runFetchOnline delivers nothing.
            Throwable t = result.getError();
            LogHolder.logError();
            Dispatch.async.main(() -> onOnlineFailure(t));
        } catch (final Exception e) {
            LogHolder.logError();
            Dispatch.async.main(() -> onOnlineException(e));
        }
        return null;
    }

    private void runFetchOnline() {
        final List<Title> fetched = fetchOnline();
        // Null means the failure was already reported; an empty list from being offline is still
        // delivered to onFetchedOnline.
        if (fetched != null) {
            runOnMain(() -> {
                onFetchedOnlineTitles(fetched);
            });
        }
    }

    private Map<String, Boolean> createArchiveFilterMap(List<Title> titleList) {
        Map<String, Boolean> map = new HashMap<>();
        for (Title title: titleList) {
            map.put(String.valueOf(title.getId()), title.getPreselectedInArchive());
        }
        return map;
    }

    /**
     * Used for list results only, so sync controls how the background thread hands successful
     * lists to the main thread.
     */
    private void runOnMain(Runnable runnable) {
        if (sync) {
            Dispatch.sync.main(runnable);
        } else {
            Dispatch.async.main(runnable);
        }
    }

    // "Interface" abstract methods. /////////////////////////////////////////////
    public abstract void onFetchedOnline(List<Title> titles);

    public abstract void onFetchedOffline(List<Title> titles);

    public abstract void onError(Throwable t);
}
