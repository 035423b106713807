/*
 * Merges concurrent thumbnail requests so each thumbnail id has at most one pending fetch job, and
 * routes the result back to every listener that asked for it. A request either joins the pending
 * entry for its thumbnail id or registers a new entry and posts a FetchThumbnailJob. On success or
 * failure, the job's callback removes that entry and reports to the listeners on the main thread.
 * Every method that touches the shared map holds the class lock.
 */
package se.synenia.media.reader.service;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.job.FetchThumbnailJob;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;


public class ThumbnailFetchService {
    /**
     * Pending jobs keyed by thumbnail id, read and written only inside static synchronized
     * methods. An entry exists from the moment its job is posted until its success or failure
     * callback removes it.
     */
    private static final Map<String, JobListeners> jobListenersMap = new HashMap<>();
    public interface BitmapListener {
        void onThumbnailFetched(IssueIdentifier issue, String mediaId, Bitmap bitmap);
        void onThumbnailFetchFailed(IssueIdentifier issue);
    }

    public interface ThumbnailFetchedListener {
        void onThumbnailFetched(IssueIdentifier issue, String mediaId);
        void onThumbnailFetchFailed(IssueIdentifier issue);
    }

    /**
     * Listeners waiting on one job. A job may collect both kinds, since a later request of either
     * kind joins whatever job is pending for the same thumbnail id.
     */
    public static class JobListeners {
        final List<BitmapListener> bitmapListeners = new LinkedList<>();
        final List<ThumbnailFetchedListener> thumbnailFetchedListeners = new LinkedList<>();
        public JobListeners(BitmapListener listener) {
            bitmapListeners.add(listener);
        }

        public JobListeners(ThumbnailFetchedListener listener) {
            thumbnailFetchedListeners.add(listener);
        }

        /**
         * The contains check uses equals, so the same listener asking twice is called back once
         * per job.
         */
        public void addListener(BitmapListener listener) {
            if (!bitmapListeners.contains(listener)){
                bitmapListeners.add(listener);
            }
        }
        public void addListener(ThumbnailFetchedListener listener) {
            if (!thumbnailFetchedListeners.contains(listener)){
                thumbnailFetchedListeners.add(listener);
            }
        }
    }

    public static synchronized void onBitmapFetched(final Media media, final IssueIdentifier issue, final String mediaId, final Bitmap bitmap) {
        // The entry is removed before the main-thread callbacks run. After that no request can
        // find these lists and add to them while they are iterated, and a later request for the
        // same thumbnail starts a fresh job.
        JobListeners listeners = jobListenersMap.remove(media.getThumbnailId());
        if (listeners == null) return;
        Dispatch.async.main(() -> {
            for (BitmapListener listener : listeners.bitmapListeners) {
                listener.onThumbnailFetched(issue, mediaId, bitmap);
            }
            // Listeners that joined for the thumbnail's file: the bitmap was read from it
            for (ThumbnailFetchedListener listener : listeners.thumbnailFetchedListeners) {
                listener.onThumbnailFetched(issue, media.getId());
            }
        });
    }

    public static synchronized void onThumbnailFetched2(final Media media, final IssueIdentifier issue, final String mediaId) {
        JobListeners listeners = jobListenersMap.remove(media.getThumbnailId());
        if (listeners == null) return;
        // Listeners that joined for a bitmap get it read from the file, now there, by a job of their own
        for (BitmapListener listener : listeners.bitmapListeners) {
            // This runs while the lock is held and the entry has already been removed. With two
            // such listeners, the first posts a new bitmap job at the default size and the second
            // joins it, whatever size they first asked for.
            fetchThumbnail(issue, media, listener);
        }
        Dispatch.async.main(() -> {
            for (ThumbnailFetchedListener listener : listeners.thumbnailFetchedListeners) {
                listener.onThumbnailFetched(issue, mediaId);
            }
        });
    }

    private static synchronized void doFetchThumbnail(IssueIdentifier issueIdentifier, int size, BitmapListener listener, Media media) {
        // A pending job for the same thumbnail id takes this listener instead of starting a second
        // fetch.
        JobListeners jobListeners = jobListenersMap.get(media.getThumbnailId());
        if (jobListeners != null) {
            jobListeners.addListener(listener);
            return;
        }

        FetchThumbnailJob.BitmapListener thumbnailSource =
                (mediaId, bitmap) -> onBitmapFetched(media, issueIdentifier, mediaId, bitmap);

        postJob(media.getThumbnailId(), new JobListeners(listener),
                new FetchThumbnailJob(issueIdentifier, size, size, thumbnailSource, media) {
                    @Override
                    public void onFailed() {
                        onJobFailed(issueIdentifier, media.getThumbnailId());
                    }
                });
    }

    /**
     * The value passed as mediaId is the thumbnail id, because that is the key the map uses.
     */
    public static void onJobFailed(IssueIdentifier issueIdentifier, String mediaId) {
        finishFailedJob(issueIdentifier, mediaId);
    }

    private static synchronized void doFetchThumbnail(IssueIdentifier issueIdentifier, int size, ThumbnailFetchedListener listener, Media media) {
        JobListeners jobListeners = jobListenersMap.get(media.getThumbnailId());
        if (jobListeners != null) {
            jobListeners.addListener(listener);
            return;
        }

        // The file path is not passed on; listeners receive the media's id.
        FetchThumbnailJob.ThumbnailAvailableListener thumbnailSource =
                thumbnailPath -> onThumbnailFetched2(media, issueIdentifier, media.getId());

        postJob(media.getThumbnailId(), new JobListeners(listener),
                new FetchThumbnailJob(issueIdentifier, size, thumbnailSource, media) {
                    @Override
                    public void onFailed() {
                        onJobFailed(issueIdentifier, media.getThumbnailId());
                    }
                });
    }

    public static void fetchThumbnail(IssueIdentifier issue, Media media, final BitmapListener listener) {
        // The default size is 300 dp converted to pixels for the current screen.
        doFetchThumbnail(issue,  ViewUtils.dpToPx(300), listener, media);
    }

    public static void fetchThumbnail(IssueIdentifier issue, int size, Media media, final BitmapListener listener) {
        doFetchThumbnail(issue, size, listener, media);
    }

    public static void fetchThumbnail(IssueIdentifier issue, int size, Media media, final ThumbnailFetchedListener listener) {
        doFetchThumbnail(issue, size, listener, media);
    }

    private static synchronized void finishFailedJob(final IssueIdentifier issueIdentifier, final String mediaId) {
        // A missing entry means the job already finished, so there is nothing to report.
        final JobListeners listener = jobListenersMap.get(mediaId);
        if (listener == null) {
            return;
        }
        jobListenersMap.remove(mediaId);

        // Failure callbacks, like success callbacks, are delivered on the main thread after the
        // entry is gone.
        Dispatch.async.main(()-> {
            for (BitmapListener bitmapListener : listener.bitmapListeners) {
                bitmapListener.onThumbnailFetchFailed(issueIdentifier);
            }
            for (ThumbnailFetchedListener thumbnailFetchListener : listener.thumbnailFetchedListeners) {
                thumbnailFetchListener.onThumbnailFetchFailed(issueIdentifier);
            }
        });
    }

    private static synchronized void postJob(String thumbnailId, JobListeners listeners, FetchThumbnailJob job) {
        // The entry is stored before the job is posted, so even a job that finishes at once finds
        // its listeners.
        jobListenersMap.put(thumbnailId, listeners);
        Activity currentActivity = SyneniaReaderApplication.getCurrentActivity();
        // The job goes to the current activity's thread when that activity is a
        // BaseFragmentActivity, and to the background dispatcher otherwise.
        if (currentActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) currentActivity).postToActivityThread(job);
        } else {
            Dispatch.async.bg(job);
        }
    }

}
