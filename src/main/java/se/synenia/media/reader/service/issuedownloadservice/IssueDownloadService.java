/*
 * Schedules and tracks issue work through static state shared by every caller. downloadIssue posts
 * a bundle-download job, records the identifier in issueDownloadsInProgress and publishes a copy
 * on a BehaviorSubject, and the job's callbacks remove the identifier again. fetchIssueForContext
 * registers a FetchCompleteIssueJob in jobMap before posting it, so getRecord can skip duplicate
 * fetches and the prioritize methods can steer the job until removeJob drops it. IssueSpecifier is
 * a builder obtained from forIssue. Its open methods add an OpeningIssue entry to the
 * open-in-progress set, fetch the issue, and remove the entry when the fetch reports back.
 */
package se.synenia.media.reader.service.issuedownloadservice;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.synenia.media.reader.event.OpenIssueEvent;
import se.synenia.media.reader.job.DownloadIssueBundleJob;
import se.synenia.media.reader.job.DownloadIssueMediaJob;
import se.synenia.media.reader.job.FetchCompleteIssueJob;
import se.synenia.media.reader.job.FetchIssueBase;
import se.synenia.media.reader.job.FetchIssueLazyJob;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.replica.ReplicaSearchBoxes;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMedia;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.ReplicaPage;
import se.synenia.prenly.domain.model.ReplicaSpread;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import kotlinx.serialization.json.Json;

import unnamed.DebugLog;
import unnamed.JsonFactory;

/**
 * This is a place where we try to ensure that only one thread at a time is fetching/downloading an issue, keeps track
 * of downloading and issue fetching progress etc.
 * <p/>
 *
 * It schedules the jobs that fetch issues and download their bundles and medias, and keeps track of which issues are
 * being downloaded or opened.
 */
public class IssueDownloadService {
    /**
     * Identifiers with a bundle download scheduled, in scheduling order. It is a list rather than
     * a set, so scheduling the same issue twice adds two entries, and a single removal leaves the
     * issue still reported as downloading.
     */
    private static final List<IssueIdentifier> issueDownloadsInProgress;
    /**
     * Starts as an empty list and receives a fresh copy of issueDownloadsInProgress after every
     * change, so subscribers never hold the mutable list itself.
     */
    private static final BehaviorSubject issueDownloadsInProgressSubject;
    /**
     * Holds the current Set of OpeningIssue entries, starting empty. The register and unregister
     * helpers replace the whole set instead of mutating the one already emitted.
     */
    private static final BehaviorSubject issueOpenInProgressSubject;
    /**
     * Read-only view of the opening set: hide() lets callers subscribe without being able to push
     * values into the subject.
     */
    public static  Observable<Set<OpeningIssue>> issueOpenInProgressFlow;
    /**
     * Issue currently being scheduled. It is set and cleared inside the same class-locked method
     * and read only through the synchronized getter, so another thread sees null once a scheduling
     * call has returned normally.
     */
    private static       IssueIdentifier fetchingIdentifier = null;
    /**
     * Complete-issue fetch jobs keyed by identifier. There is at most one per issue, because put
     * replaces any earlier entry. Every read and write goes through a class-synchronized method.
     */
    private static final Map<IssueIdentifier, FetchCompleteIssueJob> jobMap;

    static {
        issueDownloadsInProgress = new ArrayList<>();
        issueDownloadsInProgressSubject = BehaviorSubject.createDefault(
                Collections.<IssueIdentifier>emptyList());
        issueOpenInProgressSubject = BehaviorSubject.createDefault(new HashSet<>());
        issueOpenInProgressFlow = issueOpenInProgressSubject.hide();
        jobMap = new HashMap<>();
    }

    /**
     * Returns the live list, not a copy. Inside this class every add or remove is followed by an
     * onNext carrying a copy, which keeps subscribers in step.
     */
    public static List<IssueIdentifier> getIssueDownloadsInProgress() {
        return issueDownloadsInProgress;
    }

    public static BehaviorSubject getIssueDownloadsInProgressSubject() {
        return issueDownloadsInProgressSubject;
    }

    public static BehaviorSubject getIssueOpenInProgressSubject() {
        return issueOpenInProgressSubject;
    }

    /**
     * Stops the registered complete-issue fetch for this identifier, if there is one. The entry
     * stays in jobMap; only removeJob takes it out.
     */
    public static synchronized void cancelJob(IssueIdentifier identifier) {
        FetchCompleteIssueJob job = jobMap.get(identifier);
        if (job != null) {
            job.stop();
        }
    }

    /**
     * Public entry for bundle downloads. IssueFetcher passes true for automaticDownload and false
     * for manualDownload.
     */
    public static void downloadIssue(IssueIdentifier issueIdentifier, boolean backgroundCall, Callback callback) {
        downloadIssueBundle(issueIdentifier, backgroundCall, callback);
    }

    private static synchronized void downloadIssueBundle(final IssueIdentifier issueIdentifier,
                                                         final boolean backgroundCall,
                                                         final Callback callback) {
        // Non-null only while the job is built and posted under the class lock, so only code on
        // this thread can observe it through the getter.
        fetchingIdentifier = issueIdentifier;
        DownloadIssueBundleJob job = new DownloadIssueBundleJob(issueIdentifier, backgroundCall, new DownloadIssueBundleJob.Callback() {
            @Override
            public void onDownloadStarted() {
                callback.onDownloadStarted();
            }

            @Override
            public void onDownloaded(IssueIdentifier[] updatedIssues) {
                // Removes each identifier the job reports as updated, which need not be the one
                // scheduled. A new snapshot is emitted after every removal, so three updated
                // issues give three emissions.
                for (IssueIdentifier issueIdentifier : updatedIssues) {
                    getIssueDownloadsInProgress().remove(issueIdentifier);
                    getIssueDownloadsInProgressSubject().onNext(new ArrayList<>(getIssueDownloadsInProgress()));
                }
                callback.onDownloaded(updatedIssues);
            }

            @Override
            public void hideProgressBar() {
                callback.hideProgressBar();
            }

            @Override
            public void onAccessDenied() {
                callback.onAccessDenied();
            }

            @Override
            public void onFail(Throwable throwable) {
                // On failure, only the scheduled identifier captured from the enclosing call is
                // removed.
                getIssueDownloadsInProgress().remove(issueIdentifier);
                getIssueDownloadsInProgressSubject().onNext(new ArrayList<>(getIssueDownloadsInProgress()));
                callback.onFail(throwable);
            }

            @Override
            public void onDownloadProgress(long downloadLength, long fileLength) {
                callback.onDownloadProgress(downloadLength, fileLength);
            }

            @Override
            public void restart() {
                // Schedules the same download again through the public entry, which adds the
                // identifier to the in-progress list once more.
                downloadIssue(issueIdentifier, backgroundCall, callback);
            }
        });
        // The job goes to ApiRequestHandler and is not put in jobMap, so cancelJob and the
        // prioritize methods do not reach bundle downloads.
        ApiRequestHandler.postRequest(job);

        notifyJobWasScheduledForExecution(issueIdentifier, callback);

        fetchingIdentifier = null;
    }

    /**
     * Downloads the image of one replica page and, when the job finishes, writes the whole issue
     * to disk. It returns without doing anything when the issue has no identifier, the page is
     * null, or the page has no image media.
     */
    public static void downloadReplicaPage(Issue issue, ReplicaPage page, boolean allowCellular, MediaDownloadedListener listener) {
        final Issue _issue = issue;
        final IssueIdentifier issueIdentifier = issue.getIdentifier();
        if (issueIdentifier == null) {
            return;
        }

        if (page == null) {
            return;
        }

        Media media = page.getImageMedia();
        if (media == null) {
            return;
        }
        Collection<IssueMedia> mediaList = DownloadIssueMediaJob.singleton(issueIdentifier, media);
        DownloadIssueMediaJob job = new DownloadIssueMediaJob(
                issueIdentifier.getTitleId(), 0, allowCellular, mediaList, new DownloadIssueMediaJob.Adapter() {

            @Override
            public String getTargetPathForSavingFile() {
                return StorageUtils.getMediaDir(issueIdentifier);
            }

            @Override
            public void onMediaDownloaded(Media downloaded) {
                // Reads the page's media again at callback time. When its id matches the
                // downloaded one, the downloaded type is copied onto it, so the issue saved later
                // carries that type. The listener receives the page's own media object, not the
                // downloaded one.
                Media imageMedia = page.getImageMedia();
                if (imageMedia != null && imageMedia.getId().equals(downloaded.getId())) {
                    imageMedia.setType(downloaded.getType());
                }
                listener.onMediaDownloaded(imageMedia);
            }

            @Override
            public void onMediaCompleted(Media media, boolean success) {
            }

            @Override
            public void onJobFinished() {
                // Serializes the captured issue, including any types updated above, and saves it.
                // An IllegalArgumentException from encoding is logged, and saveIssueToDisk then
                // receives null.
                String issueJson;
                try {
                    Json json = JsonFactory.jsonDefault(Json.Default);
                    issueJson = json.encodeToString(Issue.Companion.serializer(), _issue);
                } catch (IllegalArgumentException e) {
                    DebugLog.log(new Object[0]);
                    issueJson = null;
                }
                StorageUtils.saveIssueToDisk(issueIdentifier, issueJson);
            }
        }, false);

        // Runs the job on AsyncTask's default executor, whereas the spread variant posts it to the
        // repository's immediate queue.
        AsyncTask.execute(job);
    }

    /**
     * Same as downloadReplicaPage but for every page of a spread. Pages without image media are
     * skipped, and the job is still posted even if no media remain.
     */
    public static void downloadReplicaSpread(Issue issue, ReplicaSpread replicaSpread, boolean allowCellular, MediaDownloadedListener listener) {
        final Issue _issue = issue;
        final IssueIdentifier issueIdentifier = issue.getIdentifier();
        if (issueIdentifier == null) {
            return;
        }

        if (replicaSpread == null) {
            return;
        }

        ArrayList<IssueMedia> medias = new ArrayList<>();
        for (ReplicaPage page : replicaSpread.getPages()) {
            Media media = page.getImageMedia();
            if (media != null) {
                medias.add(new IssueMedia(issueIdentifier, media));
            }
        }
        DownloadIssueMediaJob job = new DownloadIssueMediaJob(
                issueIdentifier.getTitleId(), 0, allowCellular, medias, new DownloadIssueMediaJob.Adapter() {

            @Override
            public String getTargetPathForSavingFile() {
                return StorageUtils.getMediaDir(issueIdentifier);
            }

            @Override
            public void onMediaDownloaded(Media downloaded) {
                // Checks every page, so a media shared by two pages of the spread gets its type
                // updated on both. Unlike the page variant, the listener receives the downloaded
                // media itself.
                for (ReplicaPage page : replicaSpread.getPages()) {
                    Media imageMedia = page.getImageMedia();
                    if (imageMedia != null && imageMedia.getId().equals(downloaded.getId())) {
                        imageMedia.setType(downloaded.getType());
                    }
                }
                listener.onMediaDownloaded(downloaded);
            }

            @Override
            public void onMediaCompleted(Media media, boolean success) {
            }

            @Override
            public void onJobFinished() {
                String issueJson;
                try {
                    Json json = JsonFactory.jsonDefault(Json.Default);
                    issueJson = json.encodeToString(Issue.Companion.serializer(), _issue);
                } catch (IllegalArgumentException e) {
                    DebugLog.log(new Object[0]);
                    issueJson = null;
                }
                StorageUtils.saveIssueToDisk(issueIdentifier, issueJson);
            }
        }, false);

        // Uses the repository's immediate queue, the same path the fetch methods use.
        RepositoryFactory.INSTANCE.obtainRepo().postImmediateRequest(job);
    }

    /**
     * Public wrapper that reaches the class-locked fetchIssue. spreadNr only travels into restart,
     * because onIssueReady reports part, article and page but no spread.
     */
    public static void fetchIssueForContext(IssueIdentifier contextIssueIdentifier, IssueIdentifier issueIdentifier,
                                            int issuePartId, int articleId, int spreadNr, int pageNr,
                                            boolean downloadMedia, boolean backgroundCall, Callback callback) {
        fetchIssue(contextIssueIdentifier, issueIdentifier, issuePartId, articleId, spreadNr, pageNr, downloadMedia,
                backgroundCall, callback);
    }

    /**
     * Builds a FetchCompleteIssueJob whose callbacks forward to the caller's Callback, then
     * registers and posts it. If a registered job for this issue already reports a progress
     * record, the method returns at once, nothing is scheduled and the caller gets no callback.
     */
    private static synchronized void fetchIssue(final IssueIdentifier contextIssueIdentifier,
                                                final IssueIdentifier issueIdentifier,
                                                final int issuePartId,
                                                final int articleId,
                                                final int spreadNr,
                                                final int pageNr,
                                                final boolean downloadMedia,
                                                final boolean backgroundCall,
                                                final Callback callback) {
        if (getRecord(issueIdentifier) != null) {
            return;
        }
        fetchingIdentifier = issueIdentifier;

        FetchCompleteIssueJob job;
        job = new FetchCompleteIssueJob(issueIdentifier, backgroundCall, downloadMedia, new FetchCompleteIssueJob.Callback() {
            @Override
            public void onFail() {
                // The job's failure carries no throwable, so callers receive a new Throwable with
                // no message or cause.
                callback.onFail(new Throwable());
            }

            @Override
            public void onAccessDenied() {
                callback.onAccessDenied();
            }

            @Override
            public void onDownloaded() {
                // Reports only the issue this job fetched, wrapped in a one-element array.
                callback.onDownloaded(new IssueIdentifier[]{issueIdentifier});
            }

            @Override
            public void onIssueReady(Issue issue) {
                // Passes the context identifier and positions captured at scheduling time, since
                // the job itself only knows the issue.
                callback.onIssueReady(contextIssueIdentifier, issue, issuePartId, articleId, pageNr);
            }

            @Override
            public void hideProgressBar() {
                callback.hideProgressBar();
            }

            @Override
            public void restart() {
                // Goes back through the public wrapper. The guard at the top skips the restart if
                // the old job is still registered with a progress record.
                fetchIssueForContext(contextIssueIdentifier, issueIdentifier, issuePartId, articleId,
                        spreadNr, pageNr, downloadMedia, backgroundCall, callback);
            }
        });
        // Registered before posting, so getRecord, cancelJob and the prioritize methods find the
        // job as soon as it is queued. put replaces an older job for the same identifier, which
        // the guard above allows only when that job had no progress record.
        registerJob(job);
        RepositoryFactory.INSTANCE.obtainRepo().postImmediateRequest(job);

        fetchingIdentifier = null;
    }

    /**
     * Posts a FetchIssueLazyJob unless a complete fetch with a progress record is registered for
     * the issue. The lazy job is not put in jobMap, so repeated lazy calls are not deduplicated
     * against each other. The parameter shadows the static field, which is why the assignments are
     * class-qualified.
     */
    public static synchronized void fetchIssueLazily(IssueIdentifier fetchingIdentifier,
                                                     FetchIssueLazyJob.Callback callback) {
        if (getRecord(fetchingIdentifier) != null) {
            return;
        }
        IssueDownloadService.fetchingIdentifier = fetchingIdentifier;

        FetchIssueLazyJob job = new FetchIssueLazyJob(fetchingIdentifier, callback);
        RepositoryFactory.INSTANCE.obtainRepo().postImmediateRequest(job);

        IssueDownloadService.fetchingIdentifier = null;
    }

    /**
     * Starts an IssueSpecifier. Without a context identifier the issue serves as its own context,
     * and an omitted part id becomes -1.
     */
    public static IssueSpecifier forIssue(IssueIdentifier in) {
        return new IssueSpecifier(in);
    }

    public static IssueSpecifier forIssue(IssueIdentifier in, IssueIdentifier issueIn) {
        return new IssueSpecifier(in, issueIn);
    }

    public static IssueSpecifier forIssue(IssueIdentifier in, int issuePartId) {
        return new IssueSpecifier(in, issuePartId);
    }

    public static IssueSpecifier forIssue(IssueIdentifier in, IssueIdentifier issueIn, int issuePartId) {
        return new IssueSpecifier(in, issueIn, issuePartId);
    }

    public synchronized static IssueIdentifier getFetchingIdentifier() {
        return fetchingIdentifier;
    }

    /**
     * Returns null both when no complete fetch is registered and when the registered job has no
     * progress record yet. fetchIssue and fetchIssueLazily treat either case as free to schedule.
     */
    public synchronized static IssueProgressRecord getRecord(IssueIdentifier issueIdentifier) {
        FetchIssueBase printJob = jobMap.get(issueIdentifier);
        if (printJob == null)
            return null;

        return printJob.getProgressRecord();
    }

    /**
     * Matches by IssueIdentifier equality against the live in-progress list.
     */
    public static Boolean isDownloadingIssue(IssueIdentifier issueIdentifier) {
        return getIssueDownloadsInProgress().contains(issueIdentifier);
    }

    public static Boolean isDownloadingIssue(IssueInfo issueInfo) {
        return isDownloadingIssue(issueInfo.getIdentifier());
    }

    private static void notifyJobWasScheduledForExecution(IssueIdentifier issueIdentifier, Callback callback) {
        // Track issue download in queue.
        getIssueDownloadsInProgress().add(issueIdentifier);
        // Publishes a copy so that later changes to the list do not alter values already emitted.
        getIssueDownloadsInProgressSubject().onNext(new ArrayList<>(getIssueDownloadsInProgress()));
    }

    /**
     * Hands the media ids to the registered complete fetch. It does nothing when no job is
     * registered for the issue, for example after removeJob.
     */
    public synchronized static void prioritizeIssueMedia(IssueIdentifier issueIdentifier, Collection<String> mediaIds) {
        FetchCompleteIssueJob job = jobMap.get(issueIdentifier);
        if (job == null) {
            return;
        }
        job.prioritizeMediaJobs(mediaIds);
    }

    public synchronized static void prioritizeParts(IssueIdentifier issueIdentifier, Collection<Integer> partIds) {
        FetchCompleteIssueJob job = jobMap.get(issueIdentifier);
        if (job == null) {
            return;
        }
        job.prioritizeArticleJobs(partIds);
    }

    /**
     * spreadNr is a long here, while IssueSpecifier stores spreads as int.
     */
    public synchronized static void prioritizeReplicaSpread(IssueIdentifier issueIdentifier, long spreadNr) {
        FetchCompleteIssueJob job = jobMap.get(issueIdentifier);
        if (job == null) {
            return;
        }
        job.prioritizeReplicaSpread(spreadNr);
    }

    private synchronized static void registerJob(FetchCompleteIssueJob issueDownloadJob) {
        jobMap.put(issueDownloadJob.getIssueIdentifier(), issueDownloadJob);
    }

    /**
     * Removes whatever job is registered under this job's identifier, even one that replaced it.
     * After that, getRecord returns null and a new fetch for the issue can be scheduled.
     */
    public synchronized static void removeJob(FetchCompleteIssueJob issueDownloadJob) {
        jobMap.remove(issueDownloadJob.getIssueIdentifier());
    }

    /**
     * Builder describing what to open: the issue, a context issue, and part, article, page and
     * spread positions, where -1 means unset. partId is fixed at construction; the other positions
     * are set through chained setters.
     */
    public static class IssueSpecifier {
        private final IssueIdentifier contextIssueIdentifier;
        private final IssueIdentifier issueIdentifier;
        private final int partId;
        private int articleId;
        private int pageNr;
        private int spreadNr;
        private ReplicaSearchBoxes searchBoxes;

        private IssueSpecifier(IssueIdentifier issueIdentifier) {
            this(null, issueIdentifier);
        }

        private IssueSpecifier(IssueIdentifier contextIssueIdentifier, IssueIdentifier issueIdentifier) {
            this(contextIssueIdentifier, issueIdentifier, -1);
        }

        private IssueSpecifier(IssueIdentifier issueIdentifier, int partId) {
            this(null, issueIdentifier, partId);
        }

        /**
         * Every other constructor ends here. A null context defaults to the issue itself, so
         * callbacks receive a non-null context whenever the issue is non-null.
         */
        private IssueSpecifier(IssueIdentifier contextIssueIdentifier, IssueIdentifier issueIdentifier, int partId) {
            this.articleId = -1;
            this.pageNr = -1;
            this.spreadNr = -1;
            this.searchBoxes = null;
            if (contextIssueIdentifier == null) {
                contextIssueIdentifier = issueIdentifier;
            }
            this.contextIssueIdentifier = contextIssueIdentifier;
            this.issueIdentifier = issueIdentifier;
            this.partId = partId;
        }

        /**
         * Set which article to open.
         * @param articleId the article index
         * @return the issue specifier, for chaining
         */
        public IssueSpecifier setArticleId(int articleId) {
            this.articleId = articleId;
            return this;
        }

        public IssueSpecifier setPage(int spreadNr, int pageIndex) {
            // The two-argument form passes null, which clears any search boxes set earlier.
            return setPage(spreadNr, pageIndex, null);
        }

        public IssueSpecifier setPage(int spreadNr, int pageNr, ReplicaSearchBoxes searchBoxes) {
            this.spreadNr = spreadNr;
            this.pageNr = pageNr;
            this.searchBoxes = searchBoxes;
            return this;
        }

        /**
         * Fetch issue, and post an open-page event once it is ready.
         */
        public void open() {
            // Registers before scheduling, so the entry is in the opening set before any callback
            // can remove it.
            registerOpening();

            fetchIssueForContext(contextIssueIdentifier, issueIdentifier, partId, articleId, spreadNr, pageNr, false, false, new Callback() {
                @Override
                public void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex) {
                    unregisterOpeningFor(IssueSpecifier.this);
                    // Posts the open-page event with the search boxes given to setPage. spreadNr
                    // is not part of the event.
                    OpenIssueEvent.postOpenPage(contextIssueIdentifier, issue, issuePartId, articleIndex, pageIndex, searchBoxes);
                }

                @Override
                public void onFail(Throwable throwable) {
                    unregisterOpeningFor(IssueSpecifier.this);
                }

                @Override
                public void hideProgressBar() {
                    unregisterOpeningFor(IssueSpecifier.this);
                }

                @Override
                public void onAccessDenied() {
                }

                @Override
                public void onDownloadProgress(long downloadLength, long fileLength) {
                }

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
                }
            });
        }

        /**
         * Adapts a listener that only handles readiness into a full Callback whose other methods
         * ignore their events.
         */
        public IssueFetcher with(final IssueReadyListener issueReadyListener) {
            return with(new Callback() {
                @Override
                public void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex) {
                    issueReadyListener.onIssueReady(contextIssueIdentifier, issue, issuePartId, articleIndex, pageIndex);
                }

                @Override
                public void onFail(Throwable throwable) {
                }

                @Override
                public void onAccessDenied() {
                }

                @Override
                public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
                }

                @Override
                public void hideProgressBar() {
                }

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onDownloadProgress(long downloadLength, long fileLength) {
                }
            });
        }

        /**
         * Returns a fetcher bound to this specifier. Its methods read the specifier's fields when
         * they are called, not when with is called.
         */
        public IssueFetcher with(final Callback callback) {
            return new IssueFetcher() {
                @Override
                public void open() {
                    registerOpeningFor(IssueSpecifier.this);

                    // Unlike IssueSpecifier.open, the event here comes from
                    // OpenEventCallbackWrapper and omits the page index and search boxes.
                    fetchIssueForContext(contextIssueIdentifier, issueIdentifier, partId, articleId, spreadNr, pageNr,
                            false, false, new OpenEventCallbackWrapper(callback) {
                                @Override
                                public void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex) {
                                    // The caller's callback and the open event run first; the
                                    // opening entry is removed afterwards.
                                    super.onIssueReady(contextIssueIdentifier, issue, issuePartId, articleIndex, pageIndex);
                                    unregisterOpeningFor(IssueSpecifier.this);
                                }

                                @Override
                                public void onFail(Throwable throwable) {
                                    super.onFail(throwable);
                                    unregisterOpeningFor(IssueSpecifier.this);
                                }

                                @Override
                                public void onAccessDenied() {
                                    super.onAccessDenied();
                                    unregisterOpeningFor(IssueSpecifier.this);
                                }
                    });
                }

                @Override
                public void automaticDownload() {
                    // Background download. manualDownload below differs only by passing false.
                    downloadIssue(issueIdentifier, true, callback);
                }

                @Override
                public void manualDownload() {
                    downloadIssue(issueIdentifier, false, callback);
                }

                @Override
                public void fetch() {
                    // Plain fetch: no opening entry is registered and no open event is posted.
                    fetchIssueForContext(contextIssueIdentifier, issueIdentifier, partId, articleId, spreadNr, pageNr,
                            false, false, callback);
                }
            };
        }

        public static void registerOpeningFor(IssueSpecifier issueSpecifier) {
            issueSpecifier.registerOpening();
        }

        /**
         * Picks one key by priority: the article when articleId is positive, else the page when
         * pageNr is positive, else the whole issue. 0 and -1 both count as unset, so setPage(2, 0)
         * registers the issue rather than a page.
         */
        private void registerOpening() {
            if (articleId > 0) {
                registerOpeningArticle(issueIdentifier, articleId);
            } else if (pageNr > 0) {
                registerOpeningPage(issueIdentifier, pageNr);
            } else {
                registerOpeningIssue(issueIdentifier);
            }
        }

        private void registerOpeningArticle(IssueIdentifier identifier, int articleId) {
            // Copies the current set, adds the entry and emits the copy, so sets already handed to
            // subscribers never change. A duplicate add leaves the set unchanged but still emits.
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            result.add(OpeningIssue.Companion.article(identifier, articleId));
            getIssueOpenInProgressSubject().onNext(result);
        }

        private void registerOpeningIssue(IssueIdentifier identifier) {
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            result.add(OpeningIssue.Companion.issue(identifier));
            getIssueOpenInProgressSubject().onNext(result);
        }

        private void registerOpeningPage(IssueIdentifier identifier, int pageNr) {
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            result.add(OpeningIssue.Companion.page(identifier, pageNr));
            getIssueOpenInProgressSubject().onNext(result);
        }

        public static void unregisterOpeningFor(IssueSpecifier issueSpecifier) {
            issueSpecifier.unregisterOpening();
        }

        /**
         * Must choose the same key registerOpening chose, so articleId and pageNr should stay
         * unchanged between opening and its callback. Otherwise a different entry is targeted and
         * the registered one remains.
         */
        private void unregisterOpening() {
            if (articleId > 0) {
                unregisterOpeningArticle(issueIdentifier, articleId);
            } else if (pageNr > 0) {
                unregisterOpeningPage(issueIdentifier, pageNr);
            } else {
                unregisterOpeningIssue(issueIdentifier);
            }
        }

        private void unregisterOpeningArticle(IssueIdentifier identifier, int articleId) {
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            // Removal works by equality with a newly built entry, so OpeningIssue values built
            // from the same arguments must compare equal. Removing an absent entry still emits an
            // unchanged copy.
            result.remove(OpeningIssue.Companion.article(identifier, articleId));
            getIssueOpenInProgressSubject().onNext(result);
        }

        private void unregisterOpeningIssue(IssueIdentifier identifier) {
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            result.remove(OpeningIssue.Companion.issue(identifier));
            getIssueOpenInProgressSubject().onNext(result);
        }

        private void unregisterOpeningPage(IssueIdentifier identifier, int pageNr) {
            Set<OpeningIssue> result = new HashSet<>((Collection<OpeningIssue>) getIssueOpenInProgressSubject().getValue());
            result.remove(OpeningIssue.Companion.page(identifier, pageNr));
            getIssueOpenInProgressSubject().onNext(result);
        }

        /**
         * Forwards most events to the wrapped callback and adds an OpenIssueEvent after
         * onIssueReady. onDownloadStarted and onDownloadProgress are not forwarded.
         */
        public static class OpenEventCallbackWrapper implements Callback {
            private Callback callback;

            public OpenEventCallbackWrapper(Callback callback) {
                this.callback = callback;
            }

            @Override
            public void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex) {
                callback.onIssueReady(contextIssueIdentifier, issue, issuePartId, articleIndex, pageIndex);

                // Posted after the wrapped callback returns, with the context, issue, part and
                // article index. The page index is not included.
                OpenIssueEvent.post(contextIssueIdentifier, issue, issuePartId, articleIndex);
            }

            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
                callback.onDownloaded(issueIdentifiers);
            }

            @Override
            public void onAccessDenied() {
                callback.onAccessDenied();
            }

            @Override
            public void onFail(Throwable throwable) {
                callback.onFail(throwable);
            }

            @Override
            public void onDownloadProgress(long downloadLength, long fileLength) {
            }

            @Override
            public void hideProgressBar() {
                callback.hideProgressBar();
            }
        }
    }

    public interface MediaDownloadedListener {
        void onMediaDownloaded(Media media);
    }

    public interface IssueReadyListener {
        void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex);
    }

    /**
     * Shared by both paths. Fetches report through onIssueReady, onFail, onAccessDenied,
     * onDownloaded and hideProgressBar, while bundle downloads also call onDownloadStarted and
     * onDownloadProgress.
     */
    public interface Callback {
        @Deprecated
        void onDownloadStarted();
        @Deprecated
        void onDownloaded(IssueIdentifier[] issueIdentifiers);
        void onAccessDenied();
        void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex);
        @Deprecated
        void onDownloadProgress(long downloadLength, long fileLength);
        void onFail(Throwable throwable);
        void hideProgressBar();
    }

    /**
     * It's easier to extend this convenience Callback if you're not interested in the onIssueReady part.
     */
    public abstract static class DownloadCallback implements Callback {
        public void onIssueReady(IssueIdentifier contextIssueIdentifier, Issue issue, int issuePartId, int articleIndex, int pageIndex) {
        }
    }

    /**
     * It's easier to extend this convenience Callback if you're not interested in the onDownloaded and onFail parts.
     */
    public abstract static class BasicCallback implements Callback {

        @Override
        public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
        }

        @Override
        public void onFail(Throwable throwable) {
        }
    }

    /**
     * open registers opening state and posts an open event, fetch only fetches, and the two
     * download methods schedule a bundle download with backgroundCall set to true or false.
     */
    public interface IssueFetcher {
        void open();
        void fetch();
        void automaticDownload();
        void manualDownload();
    }
}
