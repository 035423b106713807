/*
 * Loads title groups from a stored JSON file, from the server, or both, depending on Mode, and
 * hands them to subclass callbacks. run only posts runFetchGroups to the API request handler, so
 * all reading and requesting happens there. Group results are delivered on a background thread,
 * while errors are delivered on the main thread. Offline parsing uses the given titles when
 * present and otherwise reads the groups without them.
 */
package se.synenia.media.reader.job;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.utils.TitleGroupUtil;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TitleGroup;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.LogHolder;

public abstract class FetchTitleGroupsJob implements Runnable {

    private static final String TAG = FetchTitleGroupsJob.class.getSimpleName();

    public enum Mode {
        onlineOnly,     // Only fetch from server.
        offlineOnly,    // Only fetch from disk.
        tryOfflineElseOnline, // If offline fails, tries online.
        all;            // Fetches both from disk and online.
    }

    private List<Title> titles;
    private Mode mode;

    public FetchTitleGroupsJob(List<Title> titles, Mode mode) {
        this.titles = titles;
        this.mode = mode;
    }

    @Override
    public void run() {
        ApiRequestHandler.postRequest(this::runFetchGroups);
    }

    @Override
    public String toString() {
        return TAG;
    }

    private void onFetchGroupsError(Exception e) {
        onError(e);
    }

    private void onOfflineGroups(@NonNull List<TitleGroup> groups) {
        onFetchedOffline(groups);
    }

    private void onOnlineGroups(@NonNull List<TitleGroup> groups) {
        onFetchedOnline(groups);
    }

    @Nullable
    private List<TitleGroup> fetchGroupsOffline(@Nullable List<Title> titles) {
        List<TitleGroup> titleGroups = new ArrayList<>();
        try {
            final String jsonTitleGroupList = StorageUtils.loadTitleGroupList();
            if ((jsonTitleGroupList == null) || jsonTitleGroupList.isEmpty()) {
                return titleGroups;
            }

            titleGroups = (titles == null) ? TitleGroupUtil.INSTANCE
                    .readJsonListWithoutTitles(jsonTitleGroupList)
                    : TitleGroupUtil.INSTANCE.readJsonList(jsonTitleGroupList, titles);
        } catch (final Exception e) {
            Log.e(TAG, "Title group file not found: " + e.getMessage(), e);
            Dispatch.async.main(() -> onFetchGroupsError(e));
        }

        return titleGroups;
    }

    @Nullable
    private List<TitleGroup> fetchGroupsOnline(@Nullable List<Title> titles) {
        List<TitleGroup> titleGroups = new ArrayList();

        if (!ConnectivityUtils.isConnectedToInternet()) {
            return new ArrayList<>();
        }

        final DataResult<List<TitleGroup>> result = RepositoryFactory.INSTANCE.obtainRepo().requestTitleGroups(titles);

        if (result.indicatesSuccess()) {
            titleGroups = result.getData();
        } else {
            LogHolder.logError();
            Dispatch.async.main(() -> onFetchGroupsError(new Exception("Request for title groups failed")));
            return null;
        }

        return titleGroups;
    }

    private void runFetchGroups() {
        // The mode field is rewritten here. With tryOfflineElseOnline and a non-empty offline
        // result it becomes offlineOnly, so the online fetch below is skipped and any later run of
        // this object reads offline only. With an empty offline result the mode stays and the
        // server is asked.
        if (mode != Mode.onlineOnly) {
            final List<TitleGroup> titleGroups = fetchGroupsOffline(titles);
            if ((titleGroups != null) && !titleGroups.isEmpty()) {
                if (mode == Mode.tryOfflineElseOnline) { mode = Mode.offlineOnly; }
                Dispatch.async.bg(() -> onOfflineGroups(titleGroups));
            }
        }
        if (mode != Mode.offlineOnly) {
            final List<TitleGroup> titleGroups = fetchGroupsOnline(titles);
            if (titleGroups != null) { Dispatch.async.bg(() -> onOnlineGroups(titleGroups)); }
        }
    }

    public abstract void onFetchedOnline(List<TitleGroup> groups);

    public abstract void onFetchedOffline(List<TitleGroup> groups);

    public abstract void onError(Throwable t);

}
