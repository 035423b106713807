/*
 * Serves as a process-wide singleton that starts, tracks and deletes issue downloads and forwards
 * issue, metadata, search and access queries to a Repository. Download state is a map from
 * IssueIdentifier to DownloadProgress held in a BehaviorSubject; every change copies the current
 * map, edits the copy and pushes it, so subscribers always receive whole snapshots and late
 * subscribers get the latest one. Download callbacks from IssueDownloadService, deletions and
 * syncDownloadedIssues are the only writers of that map, and IssueInfoCache is updated alongside
 * it. Methods that use the repository field need setup() to have run first, while hasAccessStream
 * and requestCarouselIssues obtain a repository themselves.
 */
package se.synenia.media.reader.issuemanager;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.IssueManagerDeletedEvent;
import se.synenia.media.reader.issuemanager.query.AccessResponse;
import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.net.DownloadFromPushWorker;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.Duration;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueCollectionResult;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.Repository;
import se.synenia.prenly.domain.model.TemplateInfo;
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.response.EmptyResponse;

import unnamed.DebugLog;
import unnamed.LogHolder;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

@Deprecated
public class PrenlyIssueManager implements IssueManager {
    private static PrenlyIssueManager instance;
    /**
     * Starts with an empty map so getValue() and new subscribers never see null; each update
     * replaces the map instead of mutating it, so a map already emitted never changes under a
     * subscriber.
     */
    private final BehaviorSubject<Map<IssueIdentifier, DownloadProgress>> issueDownloadStatusSubject =
            BehaviorSubject.createDefault(new HashMap<IssueIdentifier, DownloadProgress>());
    /**
     * Read-only view of the subject, so outside callers can observe statuses but cannot push their
     * own.
     */
    private final Observable<Map<IssueIdentifier, DownloadProgress>> issueDownloadStatusFlow =
            issueDownloadStatusSubject.hide();
    /**
     * Null until setup() runs; any method that dereferences it before then fails.
     */
    private Repository repository;

    /**
     * Seeds the status map from the cache of downloaded issues, so the first snapshot already
     * lists issues that are on disk.
     */
    private PrenlyIssueManager() {
        syncDownloadedIssues();
    }

    /**
     * Lazily creates the single instance, with a second null check inside the lock so two threads
     * racing past the first check do not both construct it.
     */
    public static PrenlyIssueManager getInstance() {
        if (instance == null) {
            synchronized (PrenlyIssueManager.class) {
                if (instance == null) {
                    instance = new PrenlyIssueManager();
                }
            }
        }


        return instance;
    }

    @Override
    public boolean isDownloadingIssue(final IssueInfo issue) {
        return IssueDownloadService.isDownloadingIssue(issue);
    }

    @Override
    public void downloadIssue(final IssueIdentifier issueIdentifier) {
        downloadIssue(issueIdentifier, null);
    }

    @Override
    public void deleteDownloadedIssue(IssueIdentifier issueIdentifier, boolean alsoInserts) {
        IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);
        final HashSet<IssueIdentifier> deletedIdentifiers = new HashSet<>();

        if (deleteDownloadedIssueInner(issueIdentifier)) {
            deletedIdentifiers.add(issueIdentifier);
        }

        if (alsoInserts && issueInfo != null && issueInfo.getInsertIssues() != null) {
            for (InsertIssue insert : issueInfo.getInsertIssues()) {
                // Null inserts are skipped rather than passed on as null identifiers.
                if (insert == null) {
                    continue;
                }

                IssueIdentifier identifier = insert.getIssueIdentifier();
                if (deleteDownloadedIssueInner(identifier)) {
                    deletedIdentifiers.add(identifier);
                }
            }
        }

        try {
            for (IssueIdentifier deletedIdentifier : deletedIdentifiers) {
                EventBus.getDefault().post(new IssueManagerDeletedEvent(deletedIdentifier));
            }
        } catch (Exception e) {
            LogHolder.logFailure();
        }
    }

    /**
     * Clears state in this order: the status entry is dropped, the cached info loses its offline
     * and download flags and date, the pending job is cancelled, then the files go. The status and
     * cache are cleared even when file deletion then throws; only that final step decides the
     * returned value, true on success and false on failure.
     */
    private boolean deleteDownloadedIssueInner(IssueIdentifier issueIdentifier) {
        registerIssueRemoved(issueIdentifier);
        IssueInfo cachedIssueInfo = IssueInfoCache.get(issueIdentifier);
        if (cachedIssueInfo != null) {
            IssueInfoUtil.INSTANCE.getWriter(cachedIssueInfo)
                    .setAvailableOffline(false)
                    .setMediaDownloaded(false)
                    .setTextDownloaded(false)
                    .setDownloadedDate(null)
                    .commit();

        }

        IssueDownloadService.cancelJob(issueIdentifier);
        try {
            StorageUtils.deleteIssue(issueIdentifier);
            return true;
        } catch (Exception e) {
            Object[] logArgs = {issueIdentifier.toString()};
            DebugLog.log(logArgs);
            return false;
        }

    }

    @Override
    public void syncDownloadedIssues() {
        Map<IssueIdentifier, DownloadProgress> currentDownloadingStatuses = issueDownloadStatusSubject.getValue();
        List<IssueIdentifier> downloadedIdentifiers = ArrayUtils.convert(IssueInfoCache.getDownloadedIssues(), IssueInfo::getIdentifier);
        HashMap<IssueIdentifier, DownloadProgress> newStatusUpdate = new HashMap<>();
        for (DownloadProgress downloadProgress : currentDownloadingStatuses.values()) {
            switch (downloadProgress.downloadStatus) {
                case DOWNLOADED:
                case NOT_DOWNLOADED:
                    // ignore
                    break;
                case DOWNLOAD_IN_PROGRESS:
                    newStatusUpdate.put(downloadProgress.issueIdentifier, downloadProgress);
                    break;
            }
        }

        for (IssueIdentifier downloadedIdentifier : downloadedIdentifiers) {
            newStatusUpdate.put(downloadedIdentifier, DownloadProgress.downloaded(downloadedIdentifier));
        }
        issueDownloadStatusSubject.onNext(newStatusUpdate);
    }

    @Override
    public void startDownloadIssueJob(Context context, String titleUri, String issueUri, long sentAt) {
        String lastReceivedMessage = "Silent " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH).format(new Date()) + " Title id: " + titleUri + " Issue id: " + issueUri;
        Preferences.setPushReceived(lastReceivedMessage);
        OneTimeWorkRequest downloadIssueJob = createDownloadIssueJob(titleUri, issueUri, sentAt);
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.beginUniqueWork(
                issueUri,
                ExistingWorkPolicy.REPLACE,
                downloadIssueJob
        ).enqueue();

    }

    /**
     * Builds the WorkManager request that DownloadFromPushWorker runs; changing the keys below
     * changes the input data that worker receives.
     */
    private OneTimeWorkRequest createDownloadIssueJob(String titleUri, String issueUri, long sentAt) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("title_id", titleUri);
        values.put("issue_id", issueUri);
        values.put("sent_time", sentAt);
        Data data = new Data(values);
        data.toByteArray();

        NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
        NetworkType networkType;

        // mobile data is only allowed when the user enabled it for silent pushes
        if (Preferences.getSilentPushUseMobileData()) {
            // CONNECTED accepts any network including metered mobile data, while UNMETERED waits
            // for a connection such as Wi-Fi.
            networkType = NetworkType.CONNECTED;
        } else {
            networkType = NetworkType.UNMETERED;
        }

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadFromPushWorker.class);
        builder.setInputData(data);
        // The work also waits until the device is not low on storage, so a queued download can be
        // held back without a network problem.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .setRequiresStorageNotLow(true)
                .build();
        builder.setConstraints(constraints);

        // linear backoff of 30 minutes (WorkManager clamps it to the allowed range)
        BackoffPolicy backoffPolicy = BackoffPolicy.LINEAR;
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // With linear backoff the delay grows by 30 minutes per attempt, for example 30, 60, then
        // 90 minutes before the third retry.
        builder.setBackoffCriteria(backoffPolicy, 30L, timeUnit);
        return builder.build();
    }

    /**
     * Must run before any method that uses the repository field; it can be called again to swap in
     * a newly obtained repository.
     */
    public void setup() {
        repository = RepositoryFactory.INSTANCE.obtainRepo();
    }

    @Override
    public Single<AccessResponse> hasAccessStream(String accessKey) {
        Observable<DataResult<EmptyResponse>> accessResult = RepositoryFactory.INSTANCE
                .obtainRepo()
                .checkAccess(accessKey);
        Single<DataResult<EmptyResponse>> accessSingle = accessResult.firstOrError();
        return accessSingle.map(PrenlyIssueManager::toAccessResponse);
    }

    @Override
    public Observable<Map<IssueIdentifier, DownloadProgress>> getIssueDownloadStatusFlow() {
        return issueDownloadStatusFlow;
    }

    @Override
    public Observable<Set<OpeningIssue>> issuesOpeningFlow() {
        return IssueDownloadService.issueOpenInProgressFlow;
    }

    @Override
    public Observable<List<IssueInfo>> downloadedIssuesStream() {
        return issueDownloadStatusFlow.map(PrenlyIssueManager::collectDownloadedIssues);
    }

    @Override
    public Observable<DataResult<Issue>> loadIssue(IssueIdentifier identifier) {
        // the local copy, if it has data, is emitted before the remote result
        Observable<DataResult<Issue>> localIssue = this.localLoadFullIssue(identifier)
                .filter(PrenlyIssueManager::hasData);
        Observable<DataResult<Issue>> remoteIssue = requestFullIssue(identifier);
        Observable concatenated = Observable.concat(localIssue, remoteIssue);
        return concatenated.distinctUntilChanged();
    }

    @Override
    public Observable<DataResult<Issue>> localLoadFullIssue(final IssueIdentifier issueIdentifier) {
        Observable<DataResult<Issue>> localSource = Observable.create(
                emitter -> emitLocalFullIssue(issueIdentifier, emitter));
        return localSource.onErrorReturn(DataResult::failure).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DataResult<Issue>> requestFullIssue(IssueIdentifier identifier) {
        // Wrapped by toObservable, so the repository call runs once per subscription on the io
        // scheduler and any exception arrives as a failure result.
        return toObservable(() -> repository.requestIssue(identifier, false));
    }

    @Override
    public Observable<DataResult<TitleInterstitialAd>> requestInterstitialAds(int version) {
        return repository.requestInterstitialAds(version);
    }

    @Override
    public Observable<DataResult<IssueMetaData>> requestIssueMetaData(IssueIdentifier issueIdentifier) {
        return repository.requestIssueMetadata(issueIdentifier);
    }

    @Override
    public Observable<DataResult<List<IssueInfo>>> requestLatestIssuesStream(int lastDays, int limit) {
        return repository.requestLatestIssues(lastDays, limit);
    }

    @Override
    public DataResult<List<IssueInfo>> requestLatestIssues(int page, int pageSize, List<String> ids) {
        return ids != null && !ids.isEmpty() ?
                repository.requestIssues(page, ids).blockingFirst()
                :
                repository.requestLatestIssues(page, pageSize).blockingFirst();
    }

    @Override
    public DataResult<List<IssueInfo>> requestCarouselIssues(List<Integer> titleIds, int days, int issueCount, boolean shouldRemoveFreePreviews) {
        return RepositoryFactory.INSTANCE.obtainRepo()
                .requestCarouselIssues(titleIds, days, issueCount, shouldRemoveFreePreviews).blockingFirst();
    }

    @Override
    public DataResult<List<IssueInfo>> requestHistoricalIssues(int days, int count, List<Duration> durations) {
        // The repository takes durations before count, the reverse of this method's parameter
        // order.
        return repository.requestHistoricalIssues(days, durations, count).blockingFirst();
    }

    @Override
    public DataResult<IssueCollectionResult> requestIssueCollection(List<Integer> titleIds, int historicalDays, int hardLimit, LocalDate from, LocalDate to) {
        return repository.requestIssueCollection(titleIds, historicalDays, hardLimit, from, to).blockingFirst();
    }

    @Override
    public DataResult<List<TemplateInfo>> requestTemplateInfo(IssueIdentifier issueIdentifier, List<String> templateNames, boolean shouldPublicDetails) {
        return repository.requestTemplateInfo(issueIdentifier, templateNames, shouldPublicDetails).blockingFirst();
    }

    @Override
    public DataResult<ArchiveSearchResult> searchArchiveItems(List<Integer> enabledTitles, String queryText, int pageSize, int page, LocalDate from, LocalDate to) {
        return repository.searchArchiveItems(enabledTitles, queryText, pageSize, page, from, to).blockingFirst();
    }

    @Override
    public DataResult<ArchiveSearchResult> searchArchiveItems(SearchQuery searchQuery, int page, int pageSize) {
        return repository.searchArchiveItems(
                searchQuery.getEnabledTitles(),
                searchQuery.getQueryText(),
                pageSize,
                page,
                searchQuery.getFromDate(),
                searchQuery.getToDate()
        ).blockingFirst();
    }

    /**
     * Keeps only entries whose status is DOWNLOADED and returns the cached info for each; order
     * follows HashMap iteration, so callers must not rely on it.
     */
    private static List<IssueInfo> collectDownloadedIssues(Map<IssueIdentifier, DownloadProgress> m) {
        ArrayList<IssueInfo> metaDatas = new ArrayList<>();
        for (Map.Entry<IssueIdentifier, DownloadProgress> identifierDownloadProgressEntry : m.entrySet()) {
            IssueIdentifier key = identifierDownloadProgressEntry.getKey();
            IssueInfo issueInfo = IssueInfoCache.get(key);
            if (identifierDownloadProgressEntry.getValue().downloadStatus == DownloadStatus.DOWNLOADED) {
                metaDatas.add(issueInfo);
            }
        }
        return metaDatas;
    }

    /**
     * Only the error of the result is carried into the response; its data is discarded.
     */
    private static AccessResponse toAccessResponse(DataResult<EmptyResponse> accessResult) {
        return new AccessResponse(accessResult.error);
    }

    /**
     * Attaches the articles stored on disk and builds pages before emitting, so subscribers get an
     * issue ready to display. A missing file yields one failure result, and both branches complete
     * the emitter, giving exactly one item.
     */
    private static void emitLocalFullIssue(IssueIdentifier issueIdentifier, Emitter emitter) throws Exception {
        Issue localIssue = StorageUtils.loadIssueFromDisk(issueIdentifier);
        if (localIssue != null) {
            localIssue.putArticles(StorageUtils.getArticlesFromDisk(issueIdentifier));
            localIssue.createPages();
            emitter.onNext(DataResult.success(localIssue));
        } else {
            emitter.onNext(DataResult.failure(new Exception("No issue found")));
        }
        emitter.onComplete();
    }

    /**
     * A thrown exception becomes a failure result instead of onError, so the stream always emits
     * exactly one item and then completes.
     */
    private static <K> void emitCallResult(Callable<DataResult<K>> call, Emitter emitter) {
        try {
            DataResult<K> result = call.call();
            emitter.onNext(result);
        } catch (Exception ex) {
            emitter.onNext(DataResult.failure(ex));
        }
        emitter.onComplete();
    }

    /**
     * A failure result carries no data, so this filters out every failure.
     */
    private static boolean hasData(DataResult<Issue> dataResult) {
        return dataResult.data != null;
    }

    /**
     * Immutable snapshot of one issue's download state, used as the value type in the status map.
     */
    public static class DownloadProgress {
        public final IssueManager.DownloadStatus downloadStatus;
        public final int progress;
        public final IssueIdentifier issueIdentifier;

        private DownloadProgress(IssueIdentifier issueIdentifier, IssueManager.DownloadStatus downloadStatus, int progress) {
            this.issueIdentifier = issueIdentifier;
            // A null status is stored as NOT_DOWNLOADED so readers such as the switch in
            // syncDownloadedIssues never meet null.
            if (downloadStatus != null) {
                this.downloadStatus = downloadStatus;
            } else {
                this.downloadStatus = IssueManager.DownloadStatus.NOT_DOWNLOADED;
            }
            this.progress = progress;
        }

        public static DownloadProgress notDownloaded(IssueIdentifier identifier) {
            return new DownloadProgress(identifier, IssueManager.DownloadStatus.NOT_DOWNLOADED, 0);
        }


        /**
         * Produces the same value as downloadedStarted: in progress at 0.
         */
        public static DownloadProgress downloadedScheduled(IssueIdentifier identifier) {
            return new DownloadProgress(identifier, IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS, 0);
        }

        public static DownloadProgress downloadedStarted(IssueIdentifier identifier) {
            return new DownloadProgress(identifier, IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS, 0);
        }

        public static DownloadProgress downloadedInProgress(IssueIdentifier identifier, int progress) {
            return new DownloadProgress(identifier, IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS, progress);
        }

        /**
         * A finished download is always recorded at 100.
         */
        public static DownloadProgress downloaded(IssueIdentifier identifier) {
            return new DownloadProgress(identifier, IssueManager.DownloadStatus.DOWNLOADED, 100);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DownloadProgress that = (DownloadProgress) o;
            return progress == that.progress &&
                    Objects.equals(issueIdentifier, that.issueIdentifier) &&
                    downloadStatus == that.downloadStatus;
        }

        @Override
        public int hashCode() {
            return Objects.hash(issueIdentifier, downloadStatus, progress);
        }
    }

    /**
     * create defers the call until subscription and repeats it on each new subscription, running
     * it on the io scheduler.
     */
    private <K> Observable<DataResult<K>> toObservable(Callable<DataResult<K>> accessKeyResponse) {
        return Observable.<DataResult<K>>create(emitter -> emitCallResult(accessKeyResponse, emitter))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void downloadIssue(IssueIdentifier issueIdentifier, DownloadIssueCallback downloadIssueCallback) {
        downloadIssue(issueIdentifier, downloadIssueCallback, false);
    }

    @Override
    public void downloadIssue(IssueIdentifier issueIdentifier, DownloadIssueCallback downloadIssueCallback, boolean silent) {
        IssueDownloadService.IssueFetcher issueFetcher =
                IssueDownloadService.forIssue(issueIdentifier)
                        .with(new IssueDownloadService.DownloadCallback() {
                            @Override
                            public void onDownloadProgress(long elapsedTime, long totalTime) {
                                // Multiplying before dividing keeps precision in long arithmetic:
                                // 3 of 12 gives 300 / 12 = 25, whereas 3 / 12 * 100 would give 0.
                                int progress = (int) (100 * elapsedTime / totalTime);
                                registerProgress(issueIdentifier, progress);
                                if (downloadIssueCallback != null) {
                                    downloadIssueCallback.onDownloadProgress(progress);
                                }
                            }

                            @Override
                            public void onDownloadStarted() {
                                if (downloadIssueCallback != null) {
                                    downloadIssueCallback.onDownloadStarted();
                                }
                            }

                            @Override
                            public void onDownloaded(IssueIdentifier[] downloadedIssues) {
                                if (downloadIssueCallback != null) {
                                    downloadIssueCallback.onDownloaded(downloadedIssues);
                                }

                                // One timestamp is shared by every issue in this batch, so they
                                // all get the same downloaded date.
                                final DateTime now = new DateTime();
                                for (IssueIdentifier issueIdentifier : downloadedIssues) {
                                    registerFinishedDownload(issueIdentifier);
                                    IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);
                                    if (issueInfo != null) {
                                        IssueInfoUtil.INSTANCE.getWriter(issueInfo).setDownloadedDate(now).setAvailableOffline(true).commit();
                                    }
                                }
                            }

                            @Override
                            public void hideProgressBar() {

                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                if (downloadIssueCallback != null) {
                                    downloadIssueCallback.onFail(throwable);
                                }
                                // Removing the entry makes the failed issue vanish from the status
                                // map instead of getting a failure status of its own.
                                registerDownloadFailed(issueIdentifier);
                            }

                            @Override
                            public void onAccessDenied() {
                                if (downloadIssueCallback != null) {
                                    downloadIssueCallback.onAccessDenied();
                                }
                            }
                        });
        if (silent) {
            issueFetcher.automaticDownload();
        } else {
            issueFetcher.manualDownload();
        }
        notifyDownloadScheduled(issueIdentifier);
    }


    private void notifyDownloadScheduled(IssueIdentifier issueIdentifier) {
        // Copy-on-write update shared by the register methods below: copy the current snapshot,
        // change one entry, publish the copy.
        Map<IssueIdentifier, DownloadProgress> downloadProgressMap = new HashMap<>(issueDownloadStatusSubject.getValue());

        downloadProgressMap.put(issueIdentifier, DownloadProgress.downloadedStarted(issueIdentifier));

        issueDownloadStatusSubject.onNext(downloadProgressMap);
    }

    private void registerDownloadFailed(IssueIdentifier issueIdentifier) {
        registerIssueRemoved(issueIdentifier);
    }

    /**
     * Marks every given identifier DOWNLOADED in a single new snapshot, so subscribers see one
     * emission for the whole batch.
     */
    private void registerFinishedDownload(List<IssueIdentifier> downloadedIdentifiers) {
        Map<IssueIdentifier, DownloadProgress> downloadProgressMap = new HashMap<>(issueDownloadStatusSubject.getValue());

        for (IssueIdentifier downloadedIdentifier : downloadedIdentifiers) {
            downloadProgressMap.put(downloadedIdentifier, DownloadProgress.downloaded(downloadedIdentifier));
        }

        issueDownloadStatusSubject.onNext(downloadProgressMap);
    }

    /**
     * Wraps the single identifier in a list to reuse the batch update; onDownloaded calls this
     * once per issue, so a batch still emits one snapshot per issue.
     */
    private void registerFinishedDownload(IssueIdentifier issueIdentifier) {
        ArrayList<IssueIdentifier> downloaded = new ArrayList<>();
        downloaded.add(issueIdentifier);
        registerFinishedDownload(downloaded);
    }

    /**
     * Removing an identifier that is not in the map still publishes a new, unchanged snapshot.
     */
    private void registerIssueRemoved(IssueIdentifier issueIdentifier) {
        Map<IssueIdentifier, DownloadProgress> downloadProgressMap = new HashMap<>(issueDownloadStatusSubject.getValue());
        downloadProgressMap.remove(issueIdentifier);
        issueDownloadStatusSubject.onNext(downloadProgressMap);
    }

    /**
     * Replaces any earlier entry for the issue, including a DOWNLOADED one, with an in-progress
     * entry at the given percentage.
     */
    private void registerProgress(IssueIdentifier issueIdentifier, int progress) {
        Map<IssueIdentifier, DownloadProgress> downloadProgressMap = new HashMap<>(issueDownloadStatusSubject.getValue());
        downloadProgressMap.put(issueIdentifier, DownloadProgress.downloadedInProgress(issueIdentifier, progress));
        issueDownloadStatusSubject.onNext(downloadProgressMap);
    }

}
