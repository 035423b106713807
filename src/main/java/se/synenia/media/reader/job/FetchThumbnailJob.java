/*
 * Finds or produces a local thumbnail file for a media item and passes its path to a listener.
 * When no usable file can be found or generated, it downloads one. onRun first asks
 * MediaThumbnailUtil for an existing or generated path. If there is none and the device is online,
 * it starts a download job on a background thread, whose completion looks the path up again. The
 * stop flag is checked before notifying. DefaultThumbnailAvailableListener decodes the file into a
 * Bitmap for a BitmapListener and checks the flag again around the decode.
 */
package se.synenia.media.reader.job;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.ThumbnailBitmapUtil;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import kotlin.Unit;

import unnamed.DebugLog;

public abstract class FetchThumbnailJob extends Job {
    private IssueIdentifier issueIdentifier;
    private Media media;
    private int boundsWidth;
    private DownloadIssueMediaJob downloadJob = null;
    private final ThumbnailAvailableListener listener;

    public FetchThumbnailJob(IssueIdentifier identifier, int boundsWidth, ThumbnailAvailableListener listener, Media media) {
        issueIdentifier = identifier;
        this.boundsWidth = boundsWidth;
        this.listener = listener;
        this.media = media;
    }

    /**
     * boundsWidth still sets which thumbnail size is found or downloaded, while bitmapBounds only
     * sets the decode size in the wrapping listener.
     */
    public FetchThumbnailJob(IssueIdentifier identifier, int boundsWidth, int bitmapBounds, BitmapListener listener,
            Media media) {
        issueIdentifier = identifier;
        this.boundsWidth = boundsWidth;
        this.media = media;
        this.listener = new DefaultThumbnailAvailableListener(listener, boundsWidth, bitmapBounds);
    }

    /**
     * The succeeded flag is not read: a null path makes notifyThumbnailAvailable look up whatever
     * thumbnail now exists on disk.
     */
    private Unit onThumbnailDownloadDone(Media media1, Boolean succeeded) {
        notifyThumbnailAvailable(null);
        return Unit.INSTANCE;
    }

    /**
     * A null path means the caller has none, so the existing thumbnail path is looked up. Once
     * stopped, the listener is not called and onFailed runs instead.
     */
    private void notifyThumbnailAvailable(String thumbnailPath) {
        if (mStopped) {
            onFailed();
        } else {
            if (thumbnailPath == null) {
                thumbnailPath = MediaThumbnailUtil.INSTANCE.getExistingThumbnailPath(issueIdentifier, media);
            }
            listener.onThumbnailAvailable(thumbnailPath);
        }
    }

    private void runDownloadThumbnail() {
        DownloadIssueMediaJob job = MediaThumbnailUtil.INSTANCE.createDownloadJobForMediaThumbnail(
                issueIdentifier, media, boundsWidth, FetchThumbnailJob.this::onThumbnailDownloadDone
        );
        // The job runs on a background thread, so onRun returns true before the download ends; the
        // result arrives through onThumbnailDownloadDone.
        Dispatch.async.bg(job);
    }

    // "Interface" abstract methods. /////////////////////////////////////////////
    public abstract void onFailed();

    // Override Job methods. /////////////////////////////////////////////////////
    @Override
    public boolean onRun() {
        if (mStopped) {
            onFailed();
            return false;
        } else {
            String existingOrGeneratedThumbnailPath = MediaThumbnailUtil.INSTANCE
                    .findPathForExistingOrGeneratedThumbnail(issueIdentifier, media, boundsWidth);
            // An empty string, not null, signals that no thumbnail could be found or produced at
            // this width.
            if (!existingOrGeneratedThumbnailPath.isEmpty()) {
                notifyThumbnailAvailable(existingOrGeneratedThumbnailPath);
                return true;
            }
            // We could not pre-scale or re-scale.
            // If no connection, fail.
            if (!ConnectivityUtils.isConnectedToInternet()) {
                onFailed();
                return false;
            } else {
                runDownloadThumbnail();
                return true;
            }
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable t) {
        // Logs, reports failure and returns false, so a throwing run is never retried.
        DebugLog.logThrowable();
        onFailed();
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        if (downloadJob != null) {
            downloadJob.stop();
        }
    }

    public interface ThumbnailAvailableListener {
        void onThumbnailAvailable(String thumbnailPath);
    }

    public class DefaultThumbnailAvailableListener implements ThumbnailAvailableListener {
        private int boundsWidth;
        private int boundsHeight;
        private BitmapListener listener;

        /**
         * requestedWidth is not stored; the value passed as boundsWidth sets both width and height
         * of the scaling bounds, so decoding targets a square.
         */
        public DefaultThumbnailAvailableListener(BitmapListener listener, int requestedWidth,
                int boundsWidth) {
            this.listener = listener;
            this.boundsWidth = boundsWidth;
            this.boundsHeight = boundsWidth;
        }

        @Override
        public void onThumbnailAvailable(String thumbnailPath) {
            BitmapFactory.Options options = BitmapUtils.createScaledOptions(thumbnailPath, boundsWidth,
                    boundsHeight);
            // Checked after building the options and again after decoding, since the job may be
            // stopped while either step runs.
            if (mStopped) {
                onFailed();
                return;
            }

            try {
                Bitmap bitmap = ThumbnailBitmapUtil.loadThumbnailBitmapFromLocalFile(thumbnailPath, options);
                if (mStopped) {
                    // A bitmap decoded after a stop is recycled at once, freeing its memory
                    // instead of handing it to the listener.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    onFailed();
                    return;
                }
                if (bitmap == null) {
                    onFailed();
                } else {
                    listener.onThumbnailFetched(media.getThumbnailId(), bitmap);
                }
            } catch (OutOfMemoryError e) {
                Log.getStackTraceString(e);
                DebugLog.logError(new Object[0]);
                onFailed();
            }
        }
    }

    public interface BitmapListener {
        void onThumbnailFetched(String mediaId, Bitmap thumbnailImage);
    }
}
