/*
 * Glide fetcher that streams a media thumbnail file from disk. loadData first asks
 * MediaThumbnailUtil for an existing or freshly generated thumbnail at 300 dp width and opens it.
 * If there is none, it runs a download job on the calling thread; the job's completion callback
 * looks up the stored thumbnail and opens that instead. Every opened stream is kept in data so
 * cleanup can close it, while cancel and cleanup only set a flag that loadData reads on entry.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.data.DataFetcher;
import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import se.synenia.media.reader.job.Job;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;


class MediaDataFetcher implements DataFetcher {

    public interface MediaCallbackListener {
        void onThumbnailFetched();

        void onThumbnailFetchFailed();
    }

    /**
     * Converted from dp to pixels once, when the class is initialized.
     */
    private static final int THUMBNAIL_WIDTH = ViewUtils.dpToPx(300);

    private final IssueMediaThumbnail issueMediaThumbnail;

    private boolean isCanceled = false;

    private InputStream data = null;

    public MediaDataFetcher(IssueMediaThumbnail issueMediaThumbnail) {
        this.issueMediaThumbnail = issueMediaThumbnail;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        // The flag is checked only here, so cancelling during a download does not stop the job.
        if (isCanceled) return;

        IssueIdentifier issueIdentifier = issueMediaThumbnail.issueIdentifier;
        Media media = issueMediaThumbnail.media;

        String thumbnailPath = MediaThumbnailUtil.INSTANCE.findPathForExistingOrGeneratedThumbnail(
                issueIdentifier, media, THUMBNAIL_WIDTH);

        // An empty path means no thumbnail exists and none could be generated, so the download
        // path is taken.
        if (!thumbnailPath.isEmpty()) {
            try {
                deliverData(callback, new FileInputStream(thumbnailPath));
                return;
            } catch (FileNotFoundException fileNotFoundException) {
                callback.onLoadFailed(fileNotFoundException);
            }
        }

        MediaCallbackListener mediaCallbackListener = createMediaCallback(
                callback, issueIdentifier, media);

        Job fetchMediaJob = MediaThumbnailUtil.INSTANCE.createDownloadJobForMediaThumbnail(
                issueIdentifier,
                media,
                THUMBNAIL_WIDTH,
                (fetchedMedia, fetched) -> {
                    mediaCallbackListener.onThumbnailFetched();
                    return Unit.INSTANCE;
                });
        if (fetchMediaJob != null) {
            // Called directly on the loading thread, so the fetch returns only after the job
            // finishes.
            fetchMediaJob.run();
        } else {
            // No job means nothing can be downloaded, which is reported as a failed load.
            mediaCallbackListener.onThumbnailFetchFailed();
        }
    }

    private MediaCallbackListener createMediaCallback(
            DataCallback callback, IssueIdentifier issueIdentifier, Media media) {
        return new MediaCallbackListener() {
            @Override
            public void onThumbnailFetched() {
                // Only looks up an existing file here, without generating one, because the
                // download should just have stored it.
                String thumbnailPath = MediaThumbnailUtil.INSTANCE.getExistingThumbnailPath(
                        issueIdentifier, media);

                if (thumbnailPath.isEmpty()) {
                    callback.onLoadFailed(new Exception("No thumbnail found"));
                    return;
                }

                try {
                    File file = new File(thumbnailPath);
                    FileInputStream fin = new FileInputStream(file);
                    deliverData(callback, fin);
                } catch (FileNotFoundException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void onThumbnailFetchFailed() {
                callback.onLoadFailed(new Exception());
            }
        };
    }

    @Override
    public void cleanup() {
        isCanceled = true;
        if (data != null) {
            try {
                data.close();
            } catch (IOException ignored) {
            }
            data = null;
        }
    }

    @Override
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * Reports LOCAL when the full media file is already on disk, so a thumbnail can be generated
     * from it, and REMOTE otherwise.
     */
    @Override
    public DataSource getDataSource() {
        if (canBeGenerated()) {
            return DataSource.LOCAL;
        } else {
            return DataSource.REMOTE;
        }
    }

    private boolean canBeGenerated() {
        IssueMediaThumbnail media = issueMediaThumbnail;
        String existingMediaFilePath = MediaThumbnailUtil.INSTANCE.getExistingMediaFilePath(
                media.issueIdentifier,
                media.media);
        return !existingMediaFilePath.isEmpty();
    }

    private void deliverData(DataCallback callback, InputStream stream) {
        // Stored before the callback so cleanup can close the stream whatever the consumer does.
        data = stream;
        callback.onDataReady(stream);
    }
}
