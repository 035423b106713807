/*
 * Fetches one start-page file. The constructor wraps the given id, with a prefix added, in a
 * one-item media list. Every item is saved to a path built from the checksum and the unprefixed
 * id. When the run ends, mediaCompleted posts onStartPageMediaDownloaded to the main thread with
 * that id and path. This happens whether the file was fetched, found, or failed, and mediaFailed
 * does nothing.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Media;

public abstract class DownloadStartPageMediaJob extends DownloadMediaJob {
    private final static String TAG = "DownloadStartPageMediaJob";
    public final static String STARTPAGE_MEDIA_DOWNLOAD_PREFIX = "startpagefile_";

    private final String originalStartPageMediaId;
    private final String startPageChecksum;

    public DownloadStartPageMediaJob(String startPageChecksum, String mediaId) {
        // Uses the list-only constructor, so titleId is -1, there is no width parameter, and
        // requests are never marked as background calls.
        super(makeList(mediaId), false);
        this.startPageChecksum = startPageChecksum;
        originalStartPageMediaId = mediaId;
    }

    public abstract void onStartPageMediaDownloaded(String originalId, String filePath);

    @Override
    public String getTargetPathForSavingMediaFile(Media media) {
        return getPathForStartPageMediaSaving();
    }

    private String getPathForStartPageMediaSaving() {
        return StorageUtils.getPathForStartPageMediaSaving(startPageChecksum, originalStartPageMediaId);
    }

    @Override
    public void mediaCompleted(final List<MediaResult> mediaResultList) {
        // The path is computed before posting. It may point to a missing file if the download
        // failed.
        final String mediaFilePath = getPathForStartPageMediaSaving();
        Dispatch.async.main(new Runnable() {
            @Override
            public void run() {
                onStartPageMediaDownloaded(originalStartPageMediaId, mediaFilePath);
            }
        });
    }

    @Override
    public boolean mediaDownloaded(Media media) {
        return true;
    }

    @Override
    public void mediaFailed(Media failedMedia) {
    }


    private static List<Media> makeList(String mediaId) {
        List<Media> mediaList = new ArrayList<>();
        // Same prefix as STARTPAGE_MEDIA_DOWNLOAD_PREFIX. The request id therefore differs from
        // originalStartPageMediaId, which getOriginalStartPageMediaId returns unchanged.
        String uniqueMediaId = "startpagefile_" + mediaId;
        Media media = new Media(uniqueMediaId, "image/jpeg", 0);
        mediaList.add(media);

        return mediaList;
    }

    public static String getOriginalStartPageMediaId(DownloadStartPageMediaJob instance) {
        return instance.originalStartPageMediaId;
    }
}
