/*
 * Downloads a whole issue by running a chain of sub-jobs one after another on the calling thread:
 * the main issue, the articles of it and its inserted issues, document schemas, templates and,
 * when asked, every media file. While walking replica spreads, article pages and schemas, it fills
 * the shared progress record and builds tables from spread and part ids to media ids. Other
 * threads use those tables, through the synchronized prioritize methods, to reorder the pending
 * media queue. The callback learns when the issue can be shown (earlier in replica than in HTML
 * reading mode) and when access is denied, the download is done or it failed. Sub-job failures go
 * to handleFailure.
 */
package se.synenia.media.reader.job;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.IssueFetchFailedEvent;
import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.replica.ReplicaPageCallback;
import se.synenia.media.reader.replica.ReplicaPageMediaCallback;
import se.synenia.media.reader.service.OnPageMediaListener;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.thread.Task;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.IssueUtil;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueMedia;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;
import se.synenia.prenly.domain.model.ReadingMode;
import se.synenia.prenly.domain.model.ReplicaPage;
import se.synenia.prenly.domain.model.ReplicaSpread;

import unnamed.DebugLog;
import unnamed.HashUtils;

public class FetchCompleteIssueJob extends FetchIssueBase {

    public FetchCompleteIssueJob(IssueIdentifier issueIdentifier, boolean inBackground, boolean downloadMedia, Callback callback) {
        // Hands the callback's restart to the base class as its restart action; the method
        // reference is bound to this callback object at construction.
        super(issueIdentifier, callback::restart);

        mBackgroundCall = inBackground;
        mDownloadMedia = downloadMedia;
        mCallback = callback;
    }

    /**
     * When false, run ends after templates without building the media queue, and the issue is
     * never marked as media-downloaded or offline-available.
     */
    private final boolean mDownloadMedia;
    private final Callback mCallback;
    private final boolean mBackgroundCall;

    /**
     * Holds the sub-job that is running or last ran; handleFailure logs it to show which step
     * failed.
     */
    private Task mCurrentTask = null;

    /*
     * Media ids per replica spread, used to prioritize the media jobs of a spread.
     */
    private final Map<Object, Object> spreadIdToMediaIdMap = new HashMap<>();
    /**
     * Maps an article or section id to the id of its first media, filled in run's first pass;
     * prioritizeArticleJobs turns part ids into media ids through it, so parts without media are
     * ignored.
     */
    private final SparseArray<String> partIdToChecksumMap = new SparseArray<>();
    /**
     * Maps each media id to the first queued job that contains it. Jobs are added in reading-mode
     * order, so a media shared by two jobs points to the earlier one.
     */
    private final Map<String, DownloadMediaJob> checksumToJobMap = new HashMap<>();
    /**
     * Pending media jobs, front first; guarded by this, drained by nextMediaJob and replaced by a
     * reordered list in prioritizeMediaJobs.
     */
    private List<DownloadMediaJob> mediaJobs = new LinkedList<>();
    /**
     * Set under the lock once the queue and checksum map are built; until then prioritize requests
     * are only stored.
     */
    private boolean downloadingMedia = false;
    /**
     * Holds the checksums of the last prioritize call made before the download started; each
     * earlier call before the start is overwritten.
     */
    private Collection<String> prerunPrioritizedChecksums;

    /**
     * Receives the progress and outcome of fetching a complete issue.
     *
     * Calls to the prioritize* methods before the media download has started are ok; the
     * intended priorities are kept and applied once it starts.
     */
    public interface Callback {

        void hideProgressBar();

        void onAccessDenied();

        void onDownloaded();

        void onFail();

        /**
         * Called from run at most once: for replica mode after articles are fetched and progress
         * entries recorded, for HTML mode only after schemas and templates; other reading modes
         * never get this call.
         */
        void onIssueReady(Issue issue);

        /**
         * Bound in the constructor as the base restart action and also reached through the private
         * restart, which every sub-job receives.
         */
        void restart();

    }

    @Override
    public void run() {
        final boolean includeMedia = mDownloadMedia;
        // Set once the main path reaches its end without an exception; the media loop can exit
        // early on stop and still set it, which is why finally also checks the stop flag.
        boolean completed = false;
        try {
            // On denial the finally block still runs, so the job is removed from the download
            // service and reported as not successful.
            if (handleAccessDenied()) {
                return;
            }

            // A null result, when the fetch job never delivered an issue, skips every later step
            // and leaves completed false.
            Issue mainIssue = fetchMainIssue();
            if (!isStopped() && mainIssue != null) {
                List<Issue> issues = new ArrayList<>();
                issues.add(mainIssue);
                // The main issue comes first, so its articles, schemas, templates and media are
                // handled before those of inserted issues.
                issues.addAll(mainIssue.getInsertedIssues());

                fetchArticles(issues);
                if (isStopped()) {
                    return;
                }

                for (Issue issue : issues) {
                    if (isStopped()) {
                        return;
                    }

                    IssueIdentifier issueId = issue.getIdentifier();

                    // Collect content id:s
                    iterateReplicaPages(issue, new ReplicaPageMediaCallback() {
                        @Override
                        public void onMedia(ReplicaSpread spread, ReplicaPage page, Media media) {
                            // Each replica image counts toward progress with its size cast to int;
                            // its id is then grouped under its spread for prioritizeReplicaSpread.
                            getProgressRecord().addMediaEntry(issueId, media.getId(), (int) media.getSize());

                            // Collect media ids in spread
                            List<String> ids = (List<String>) spreadIdToMediaIdMap.get(spread.getId());
                            if (ids == null) {
                                ids = new ArrayList<>();
                                spreadIdToMediaIdMap.put(spread.getId(), ids);
                            }
                            ids.add(media.getId());
                        }
                    });

                    // Add size to progress and remember the first media of each part
                    iterateArticleMedia(issue, (articleId, mediaList) -> {
                        // Only the first media of each article or section is stored, as the key
                        // prioritizeArticleJobs maps a part id to; the same part id in a later
                        // inserted issue overwrites the entry.
                        boolean first = true;
                        for (Media media : mediaList) {
                            getProgressRecord().addMediaEntry(issueId, media.getId(), (int) media.getSize());
                            if (first) {
                                partIdToChecksumMap.put(articleId, media.getId());
                                first = false;
                            }
                        }
                    });

                    // Schemas have no known size, so each gets a fixed weight of 256 in the
                    // progress record.
                    Iterable<String> checksums = DownloadDocumentSchemasJob.collectSchemas(issue);
                    for (String checksum : checksums) {
                        //Put a default media size for document schemas
                        getProgressRecord().addMediaEntry(issueId, checksum, 256);
                    }
                }

                // Replica mode is reported as soon as articles are fetched and progress entries
                // exist, before schemas and templates.
                if (IssueUtil.INSTANCE.getReadingMode(mainIssue) == ReadingMode.REPLICA) {
                    Callback callback = mCallback;
                    if (callback != null) {
                        callback.onIssueReady(mainIssue);
                    }
                }

                fetchDocumentSchemas(issues);
                if (isStopped()) {
                    return;
                }

                fetchTemplates(issues);
                if (isStopped()) {
                    return;
                }

                // HTML mode is reported only after the schemas and templates of all issues have
                // been fetched.
                if (IssueUtil.INSTANCE.getReadingMode(mainIssue) == ReadingMode.HTML) {
                    Callback callback = mCallback;
                    if (callback != null) {
                        callback.onIssueReady(mainIssue);
                    }
                }

                if (includeMedia) {
                    // Article media is grouped per article or section id with duplicates dropped;
                    // replica media is grouped as one list per spread.
                    final SparseArray<List<IssueMedia>> articleMedia = collectArticleMedia(issues);
                    final List<DownloadArticleMediaJob> articleMediaJobs = createArticleMediaJobs(getProgressRecord(), articleMedia);

                    final List<List<IssueMedia>> replicaMedia = collectReplicaMedia(issues);
                    final List<DownloadIssueMediaJob> replicaMediaJobs = createReplicaMediaJobs(getProgressRecord(), replicaMedia);

                    /*
                     * The reading mode decides whether replica or article media is downloaded
                     * first; the jobs are run one by one.
                     */
                    synchronized (this) {
                        // Reading modes other than these two add no jobs, so the queue stays empty
                        // and the loop below ends at once.
                        switch (IssueUtil.INSTANCE.getReadingMode(mainIssue)) {
                            case REPLICA:
                                mediaJobs.addAll(replicaMediaJobs);
                                mediaJobs.addAll(articleMediaJobs);
                                break;

                            case HTML:
                                mediaJobs.addAll(articleMediaJobs);
                                mediaJobs.addAll(replicaMediaJobs);
                                break;
                        }

                        // The index is built after ordering, so the earlier job wins for a shared
                        // media id; prioritize calls then move whole jobs, not single files.
                        for (DownloadMediaJob job : mediaJobs) {
                            for (Media media : job.getMediaList()) {
                                if (!checksumToJobMap.containsKey(media.getId())) {
                                    checksumToJobMap.put(media.getId(), job);
                                }
                            }
                        }

                        // The flag, the map and the queue are set inside one lock, so a prioritize
                        // call from another thread either finds nothing built and stores its
                        // request, or sees the full queue.
                        downloadingMedia = true;

                        // A request stored before the start is applied now; with queue [A, B, C]
                        // and stored ids that map to C, the queue becomes [C, A, B].
                        if (prerunPrioritizedChecksums != null && !prerunPrioritizedChecksums.isEmpty()) {
                            prioritizeMediaJobs(prerunPrioritizedChecksums);
                        }
                    }

                    // Jobs are taken one at a time under the lock, so a reorder between jobs
                    // changes what runs next; it does not touch the job already running.
                    Job mediaJob = nextMediaJob();
                    while (mediaJob != null && !isStopped()) {
                        mediaJob.run();

                        mediaJob = nextMediaJob();
                    }
                }
                completed = true;
            }

        } catch (Exception exception) {
            // Any exception ends run as not completed; the finally block still cleans up.
            DebugLog.logError(new Object[]{Log.getStackTraceString(exception)});

        } finally {
            // Read once so the background steps and the main-thread part use the same value even
            // if stop is called later.
            final boolean stopped = isStopped();
            final boolean done = completed && !stopped;
            // Only a media download that completed and was not stopped marks the issue as
            // media-downloaded and offline-available, stamped with the current time.
            if (includeMedia && done) {
                IssueInfoCache.getWriter(getIssueIdentifier())
                        .setMediaDownloaded(true)
                        .setAvailableOffline(true)
                        .setDownloadedDate(DateTime.now())
                        .commit();
            }
            // These steps run on every exit, including access denial, a null issue and exceptions,
            // so the job always leaves the download service and the progress record is marked all
            // fetched.
            getProgressRecord().setAllFetched();
            IssueDownloadService.removeJob(this);
            setSuccess(done);
            // UI work is posted to the main thread; onDownloaded depends on the stop flag alone,
            // not on completed.
            Dispatch.async.main(() -> {
                Activity currentActivity = SyneniaReaderApplication.getCurrentActivity();
                if (currentActivity instanceof StartPageActivity) {
                    ((StartPageActivity) currentActivity).hideProgressDialog();
                }
                Callback callback = mCallback;
                if (callback != null && !stopped) {
                    callback.onDownloaded();
                }
            });
        }
    }

    private boolean handleAccessDenied() {
        // Checked before any fetch step; with a null callback, denial is reported only by
        // returning true.
        if (!checkAccessForIssue()) {
            if (mCallback != null) {
                mCallback.onAccessDenied();
                mCallback.hideProgressBar();
            }
            return true;
        }

        return false;
    }

    private void restart() {
        Callback callback = mCallback;
        if (callback != null) {
            callback.restart();
        }
    }

    @Override
    public FailStrategy createFailStrategy() {
        // Creates the base class's fail strategy as a reference to handleFailure; every sub-job is
        // given the strategy from getFailStrategy.
        return this::handleFailure;
    }

    private Issue fetchMainIssue() {
        // Fetch the main issue
        final Issue[] mainIssue = new Issue[1];

        mCurrentTask = new FetchIssueJob(getIssueIdentifier(), getProgressRecord(),
                this::restart,
                issue -> mainIssue[0] = issue,
                getFailStrategy(), mBackgroundCall);
        // Runs synchronously on this thread, so the array is read only after the fetch has ended.
        mCurrentTask.run();
        return mainIssue[0];
    }

    private void fetchInsertIssues(Issue mainIssue) {
        final List<Issue> insertIssues = new ArrayList<>();
        for (InsertIssue insertIssue : mainIssue.getInsertIssues()) {
            if (isStopped()) {
                return;
            }

            mCurrentTask = new FetchIssueJob(insertIssue.getIssueIdentifier(), getProgressRecord(),
                    this::restart,
                    insertIssues::add,
                    getFailStrategy(), mBackgroundCall);
            mCurrentTask.run();
        }
        mainIssue.setInsertedIssues(insertIssues);
    }

    private void fetchArticles(final List<Issue> issueList) {
        for (Issue issue : issueList) {
            if (isStopped()) {
                return;
            }

            // The result callback does nothing; run only needs this sub-job to finish before the
            // next step.
            mCurrentTask = new FetchArticlesJob(issue, getProgressRecord(),
                    this::restart,
                    result -> {
                    },
                    getFailStrategy(), mBackgroundCall);
            mCurrentTask.run();
        }
    }

    private void fetchDocumentSchemas(final List<Issue> issueList) {
        for (Issue issue : issueList) {
            if (isStopped()) {
                return;
            }

            mCurrentTask = new DownloadDocumentSchemasJob(issue, getProgressRecord(),
                    this::restart,
                    result -> {
                    },
                    getFailStrategy(), mBackgroundCall);
            mCurrentTask.run();
        }
    }

    private void fetchTemplates(final List<Issue> issueList) {
        for (Issue issue : issueList) {
            if (isStopped()) {
                return;
            }

            // Issues that need no templates are skipped, so their text-downloaded flag is not set
            // here.
            if (!IssueUtil.INSTANCE.requiresTemplates(issue)) {
                // Done if no templates are needed
                continue;
            }

            mCurrentTask = new FetchTemplatesJob(issue, getProgressRecord(),
                    this::restart,
                    // Mark the text as downloaded once the templates are fetched
                    result -> IssueInfoCache.getWriter(issue.getIdentifier()).setTextDownloaded(true).commit(),
                    getFailStrategy(), mBackgroundCall);
            mCurrentTask.run();
        }
    }

    /**
     * Builds one job per spread list. Each job saves into the media folder of the issue its first
     * entry belongs to; every entry of a list comes from a single issue, because
     * collectReplicaMedia walks one issue at a time.
     */
    private List<DownloadIssueMediaJob> createReplicaMediaJobs(final IssueProgressRecord progressRecord, List<List<IssueMedia>> replicaMediaList) {
        final List<DownloadIssueMediaJob> replicaDownloadJobs = new ArrayList<>();

        for (final List<IssueMedia> mediaList : replicaMediaList) {
            // An empty list has no entry to take an issue id from, so it is skipped.
            if (mediaList.isEmpty()) {
                continue;
            }

            final IssueIdentifier issueId = mediaList.get(0).issueId;

            replicaDownloadJobs.add(new DownloadIssueMediaJob(issueId.getTitleId(), 0,
                    mBackgroundCall, mediaList, new DownloadIssueMediaJob.Adapter() {
                @Override
                public String getTargetPathForSavingFile() {
                    return StorageUtils.getMediaDir(issueId);
                }

                @Override
                public void onMediaCompleted(Media media, boolean justNowDownloaded) {

                }

                @Override
                public void onMediaDownloaded(Media media) {
                    // Each downloaded file is marked fetched in the progress record and announced
                    // with a MediaFetchedEvent.
                    progressRecord.setMediaFetched(issueId, media.getId());
                    MediaFetchedEvent.post(media, false);
                }

                @Override
                public void onJobFinished() {
                    // Do nothing
                }
            }, false));
        }

        return replicaDownloadJobs;
    }

    /**
     * Builds one job per article or section id that has media; the issue id comes from the first
     * entry, and the IssueMedia wrappers are unwrapped to plain Media by extractMedia.
     */
    private List<DownloadArticleMediaJob> createArticleMediaJobs(final IssueProgressRecord progressRecord, SparseArray<List<IssueMedia>> articleMedia) {
        final List<DownloadArticleMediaJob> articleDownloadJobs = new ArrayList<>();

        for (int i = 0; i < articleMedia.size(); i++) {
            final int articleId = articleMedia.keyAt(i);
            final List<IssueMedia> media = articleMedia.get(articleId);

            if (!media.isEmpty()) {
                final IssueIdentifier issueIdentifier = media.get(0).issueId;

                articleDownloadJobs.add(new DownloadArticleMediaJob(issueIdentifier, HashUtils.concat(articleId, ""),
                        ArrayUtils.convert(media, FetchCompleteIssueJob::extractMedia), mBackgroundCall) {
                    @Override
                    public void onMediaFetched(Media m, boolean justNowDownloaded) {
                        // Marks the media fetched without posting an event; only mediaDownloaded
                        // below also posts MediaFetchedEvent.
                        progressRecord.setMediaFetched(issueIdentifier, m.getId());
                    }

                    @Override
                    public boolean mediaDownloaded(Media m) {
                        // Progress and the event are updated only when the base download reports
                        // success; the base result is returned unchanged.
                        if (super.mediaDownloaded(m)) {
                            progressRecord.setMediaFetched(issueIdentifier, m.getId());
                            MediaFetchedEvent.post(m, false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onDone() {
                        // Do nothing
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // A failed article job is only logged; it does not reach handleFailure, so
                        // run goes on with the next job.
                        DebugLog.logWarning(new Object[]{Log.getStackTraceString(throwable)});
                    }

                });
            }
        }

        return articleDownloadJobs;
    }

    /**
     * Calls onNewSpread and onEndSpread around every spread, even one without images; onMedia
     * fires only for pages that have an image.
     */
    private static void iterateReplicaPages(final Issue issue, final ReplicaPageCallback replicaPageCallback) {
        for (ReplicaSpread spread : issue.getReplicaSpreads()) {
            replicaPageCallback.onNewSpread();
            for (ReplicaPage page : spread.getPages()) {
                Media media = page.getImageMedia();
                if (media != null) {
                    replicaPageCallback.onMedia(spread, page, media);
                }
            }
            replicaPageCallback.onEndSpread();
        }
    }

    /**
     * Visits pages by position; null pages are skipped, and pages that are neither article nor
     * section are ignored.
     */
    private static void iterateArticleMedia(Issue issue, OnPageMediaListener listener) {
        final Map<Integer, List<Article>> articleChildrenMap = issue.getArticleChildrenMap();
        final List<Media> medias = new ArrayList<>();

        for (int i = 0; i < issue.getPageCount(); i++) {
            Page issuePage = issue.getPageByPosition(i);
            if (issuePage == null) {
                continue;
            }

            if (issuePage.isArticle()) {
                // One list is reused for every article, so a listener must use or copy it before
                // returning; it holds the article's own media followed by those of its child
                // articles.
                medias.clear();
                final int articleId = issuePage.getArticle().getId();

                medias.addAll(issuePage.getArticle().getMedia());
                if (articleChildrenMap.containsKey(articleId)) {
                    // Add media from all children
                    for (Article mediaChildArticle : articleChildrenMap.get(articleId)) {
                        medias.addAll(mediaChildArticle.getMedia());
                    }
                }

                listener.onPageMedia(articleId, medias);

            } else if (issuePage.isSection()) {
                // Section media is passed on as is under the section id, which shares the key
                // space with article ids.
                listener.onPageMedia(issuePage.getSection().getId(), issuePage.getSection().getMedia());
            }
        }
    }

    /**
     * Merges all issues into one table keyed by part id. A set per part drops duplicate media ids,
     * and a media id seen in several issues keeps the wrapper from the last of them. List order
     * follows HashSet iteration, not page order.
     */
    private SparseArray<List<IssueMedia>> collectArticleMedia(List<Issue> issueList) {
        final SparseArray<Set<String>> articleMediasIds = new SparseArray<>();
        final Map<String, IssueMedia> idToMediaMap = new HashMap<>();
        for (Issue issue : issueList) {
            iterateArticleMedia(issue, new ArticleMediaListener(articleMediasIds, idToMediaMap, issue));
        }

        final SparseArray<List<IssueMedia>> result = new SparseArray<>();

        for (int i = 0; i < articleMediasIds.size(); i++) {
            final int number = articleMediasIds.keyAt(i);

            final Set<String> mediaIds = articleMediasIds.get(number);
            final List<IssueMedia> articleMedias = new ArrayList<>();
            for (String mediaId : mediaIds) {
                articleMedias.add(idToMediaMap.get(mediaId));
            }
            result.put(number, articleMedias);
        }

        return result;
    }

    /**
     * Returns one list per spread that has at least one image, issue by issue; after each
     * non-empty spread the callback starts a new list, so no list is shared.
     */
    private List<List<IssueMedia>> collectReplicaMedia(List<Issue> issueList) {
        final List<List<IssueMedia>> replicaMediaList = new ArrayList<>();

        for (final Issue issue : issueList) {
            iterateReplicaPages(issue, new ReplicaPageCallback() {
                private List<IssueMedia> mediaList = new ArrayList<>();

                @Override
                public void onMedia(ReplicaSpread spread, ReplicaPage page, Media media) {
                    mediaList.add(new IssueMedia(issue.getIdentifier(), media));
                }

                @Override
                public void onNewSpread() {
                    if (!mediaList.isEmpty()) {
                        mediaList = new ArrayList<>();
                    }
                }

                @Override
                public void onEndSpread() {
                    if (!mediaList.isEmpty()) {
                        replicaMediaList.add(mediaList);
                        mediaList = new ArrayList<>();
                    }
                }
            });
        }

        return replicaMediaList;
    }

    /**
     * Moves the media jobs of the given parts to the front of the queue.
     *
     * @param collectionOfPartIds the ids of the parts that should be prioritized
     */
    public synchronized void prioritizeArticleJobs(Collection<Integer> collectionOfPartIds) {
        // Part ids without a recorded first media are skipped; the set merges parts that map to
        // the same media id and drops the caller's order.
        Set<String> checksums = new HashSet<>();

        for (Integer id : collectionOfPartIds) {
            String checksum = partIdToChecksumMap.get(id);
            if (checksum == null) {
                continue;
            }
            checksums.add(checksum);
        }

        prioritizeMediaJobs(checksums);
    }

    /**
     * Moves the media jobs of the given checksums to the front of the queue. Before the media
     * download has started, the checksums are kept and applied once it starts.
     *
     * @param collectionOfChecksums the checksums of the media whose jobs are to be prioritized
     */
    public synchronized void prioritizeMediaJobs(Collection<String> collectionOfChecksums) {
        // A null collection changes nothing; before the start the collection reference itself is
        // stored for run to apply.
        if (collectionOfChecksums == null) {
            return;
        } else if (!downloadingMedia) {
            prerunPrioritizedChecksums = collectionOfChecksums;
            return;
        }

        // Builds a new list: matched jobs in the order of the collection, then the rest of the
        // queue in its old order; checksums without a job are ignored. With queue [A, B, C] and
        // ids mapping to C then A, the result is [C, A, B].
        List<DownloadMediaJob> prioritized = new ArrayList<>();

        for (String checksum : collectionOfChecksums) {
            DownloadMediaJob job = checksumToJobMap.get(checksum);
            if (job == null) {
                continue;
            }
            prioritized.add(job);
            mediaJobs.remove(job);
        }

        prioritized.addAll(mediaJobs);

        mediaJobs = prioritized;
    }

    public synchronized void prioritizeReplicaSpread(final long pageSpreadId) {
        // Looks up the media ids recorded for that spread in run's first pass; an unknown spread
        // id leaves the queue as it is.
        List<String> replicaMediaChecksums = (List<String>) spreadIdToMediaIdMap.get(pageSpreadId);
        if (replicaMediaChecksums != null) {
            prioritizeMediaJobs(replicaMediaChecksums);
        }
    }

    private synchronized DownloadMediaJob nextMediaJob() {
        // Takes the head under the same lock as the prioritize methods; a null return ends run's
        // media loop.
        return mediaJobs.isEmpty() ? null : mediaJobs.remove(0);
    }

    private static Media extractMedia(IssueMedia issueMedia) {
        return issueMedia.media;
    }

    /**
     * Adds each part's downloadable media to the tables shared with collectArticleMedia; media
     * that cannot be downloaded is left out and logged.
     */
    private static class ArticleMediaListener implements OnPageMediaListener {

        ArticleMediaListener(SparseArray<Set<String>> articleMediaIds, Map<String, IssueMedia> idToMediaMap, Issue issue) {
            mArticleMediaIds = articleMediaIds;
            mIdToMediaMap = idToMediaMap;
            mIssue = issue;
        }

        private final SparseArray<Set<String>> mArticleMediaIds;
        private final Map<String, IssueMedia> mIdToMediaMap;
        private final Issue mIssue;

        @Override
        public void onPageMedia(int articleId, List<Media> media) {
            addArticleMediaEntries(mArticleMediaIds, mIdToMediaMap, mIssue, articleId, media);
        }

        /**
         * The part's set is created on first sight, so a part whose media are all non-downloadable
         * still gets an empty entry, which createArticleMediaJobs then skips.
         */
        private static void addArticleMediaEntries(SparseArray<Set<String>> articleMediaIds, Map<String, IssueMedia> idToMediaMap, Issue issue, int articleId, List<Media> mediaList) {
            Set<String> mediaIds = articleMediaIds.get(articleId);
            if (mediaIds == null) {
                mediaIds = new HashSet<>();
                articleMediaIds.put(articleId, mediaIds);
            }

            for (Media media : mediaList) {
                if (media.canBeDownloaded()) {
                    mediaIds.add(media.getId());
                    idToMediaMap.put(media.getId(), new IssueMedia(issue.getIdentifier(), media));
                } else {
                    DebugLog.logError(new Object[0]);
                }
            }
        }
    }

    private void handleFailure(int stateWherePrevRequestWasPerformed) {
        // Without a download-service record for this issue, the failure is ignored: nothing is
        // marked, removed or reported.
        final boolean issueNotInDownloadService = IssueDownloadService.getRecord(getIssueIdentifier()) == null;
        if (issueNotInDownloadService) {
            return;
        }

        // Log the task that failed
        DebugLog.logWarning(new Object[]{mCurrentTask});

        // The issue is marked not available offline before the job is removed, the callback hears
        // onFail, the job is stopped and an IssueFetchFailedEvent is posted.
        IssueInfoCache.getWriter(getIssueIdentifier())
                .setAvailableOffline(false)
                .commit();

        IssueDownloadService.removeJob(FetchCompleteIssueJob.this);

        if (mCallback != null) {
            mCallback.onFail();
        }

        stop();

        EventBus.getDefault().post(new IssueFetchFailedEvent(getIssueIdentifier()));
    }
}
