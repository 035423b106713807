/*
 * Runs the media download from DownloadMediaJob for a collection of IssueMedia and passes the
 * outcome to an Adapter. The constructor gives the base class a flat Media list and keeps a map
 * from media id to issue id. Each file is saved under the adapter's target path and named by
 * thumbnail id or media id, depending on isDownloadingThumbnail. The adapter gets each download
 * and each completed result, and then onJobFinished, even if one onMediaCompleted call throws.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueMedia;
import se.synenia.prenly.domain.model.Media;

import unnamed.DebugLog;

/**
 * Downloads media and passes the results on to an adapter.
 */
public class DownloadIssueMediaJob extends DownloadMediaJob {
    private static final String TAG = DownloadIssueMediaJob.class.getSimpleName();

    public interface Adapter {
        void onMediaCompleted(Media media, boolean alreadyPresent);

        void onMediaDownloaded(Media media);

        String getTargetPathForSavingFile();

        void onJobFinished();
    }

    private final Adapter adapter;

    /**
     * Keyed by media id; when two entries share a media id, the later entry's issue id wins.
     */
    private final Map<String, IssueIdentifier> mediaIdsToIssueIdMap = new HashMap<>();

    private final Collection<IssueMedia> issueMediaList;

    private final boolean isDownloadingThumbnail;

    public DownloadIssueMediaJob(int targetWidth, int targetHeight, boolean ignoreSizeLimit, Collection<IssueMedia> issueMediaList,
                                 Adapter adapter, boolean isDownloadingThumbnail) {
        super(targetWidth, targetHeight, toMediaInfoList(issueMediaList), ignoreSizeLimit, isDownloadingThumbnail);
        this.adapter = adapter;
        this.issueMediaList = issueMediaList;
        this.isDownloadingThumbnail = isDownloadingThumbnail;

        for (IssueMedia issueMedia : issueMediaList) {
            mediaIdsToIssueIdMap.put(issueMedia.media.getId(), issueMedia.issueId);
        }
    }

    @Override
    public String getTargetPathForSavingMediaFile(Media media) {
        // A target path "/data/x" and media id "m1" give "/data/x/m1"; for thumbnails the
        // thumbnail id is used instead.
        String filename = isDownloadingThumbnail ? media.getThumbnailId() : media.getId();
        return getTargetPath() + filename;
    }

    @Override
    public boolean mediaDownloaded(Media media) {
        if (adapter != null) {
            adapter.onMediaDownloaded(media);
        }
        return true;
    }

    @Override
    public void mediaFailed(Media media) {
        // Failures for media that are not in this job's list are ignored; for listed media the
        // failure is only logged.
        IssueIdentifier issueIdentifier = mediaIdsToIssueIdMap.get(media.getId());
        if (issueIdentifier == null) {
            return;
        }

        DebugLog.logDebug(new Object[]{media});
    }

    @Override
    public void mediaCompleted(List<MediaResult> mediaResults) {
        if (adapter != null) {
            try {
                for (MediaResult mediaResult : mediaResults) {
                    adapter.onMediaCompleted(mediaResult.media, mediaResult.alreadyPresent);
                }
            } finally {
                // onJobFinished runs once per call even if an onMediaCompleted call throws; with a
                // null adapter nothing is reported.
                adapter.onJobFinished();
            }
        }
    }

    private String getTargetPath() {
        // Requires a non-null adapter, unlike the other callers; an empty path makes charAt(-1)
        // throw StringIndexOutOfBoundsException.
        String targetPath = adapter.getTargetPathForSavingFile();

        if (targetPath.charAt(targetPath.length() - 1) != '/') {
            targetPath += "/";
        }

        return targetPath;
    }

    private static List<Media> toMediaInfoList(Collection<IssueMedia> issueMediaList) {
        ArrayList<Media> mediaInfoList = new ArrayList<>();
        for (IssueMedia issueMedia : issueMediaList) {
            mediaInfoList.add(issueMedia.media);
        }

        return mediaInfoList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("\r\n");
        for (IssueMedia issueMedia : issueMediaList) {
            sb.append("    ").append(issueMedia.toString()).append("\r\n");
        }

        return sb.toString();
    }

    /**
     * Helper to create a collection from a single media.
     */
    public static Collection<IssueMedia> singleton(IssueIdentifier issueIdentifier, Media media) {
        IssueMedia issueMedia = new IssueMedia(issueIdentifier, media);

        // The set holds exactly one element and cannot be modified.
        return Collections.singleton(issueMedia);
    }
}
