/*
 * Downloads template archives for one issue. Each TemplateInfo is wrapped as a TemplateMediaInfo
 * whose id is its checksum. Instead of writing a file, doReadBinaryData buffers the whole response
 * in memory, unzips it into template storage, clears the template's new-version flag and saves it
 * through TemplateInfoDataSource. A template counts as present only when it is unzipped and has no
 * newer version. On completion the progress record is marked and a callback is posted to the main
 * thread with code 0; shouldReRunOnThrowable posts the same callback with code 1.
 */
package se.synenia.media.reader.job;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import se.synenia.media.reader.database.TemplateInfoDataSource;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ByteArray;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.TemplateInfo;

abstract class DownloadTemplateMediaJob extends DownloadMediaJob {
    private static final String TAG = "DownloadTemplateMediaJob";
    /**
     * The set and the map are both keyed by checksum. With duplicate checksums, the map keeps the
     * last TemplateMediaInfo.
     */
    private final HashSet<String> mChecksumSet = new HashSet<>();
    private final HashMap<String, TemplateMediaInfo> mInfoMap = new HashMap<>();
    private final Issue mIssue;
    private final IssueIdentifier mIssueIdentifier;
    private final IssueProgressRecord mProgressRecord;

    public DownloadTemplateMediaJob(Issue issue, IssueIdentifier issueIdentifier, IssueProgressRecord progressRecord, List<TemplateMediaInfo> templateInfoList, boolean backgroundCall) {
        // Uses the issue's title id, no width limit and no thumbnail mode.
        super(issue.getTitleId(), 0, toMediaList(templateInfoList), backgroundCall, false);
        mIssue = issue;
        mIssueIdentifier = issueIdentifier;
        mProgressRecord = progressRecord;
        for (TemplateMediaInfo templateInfo : templateInfoList) {
            mChecksumSet.add(templateInfo.getChecksum());
            mInfoMap.put(templateInfo.getChecksum(), templateInfo);
        }
    }

    private static List<Media> toMediaList(List<TemplateMediaInfo> templateInfoList) {
        // Copies the list. The elements stay TemplateMediaInfo, which the overrides below cast
        // back.
        List<Media> mediaList = new ArrayList<>(templateInfoList);
        return mediaList;
    }

    /**
     * True only when the issue identifiers match and templateId is one of this job's checksums.
     */
    public final boolean contains(IssueIdentifier issueIdentifier, String templateId) {
        return mIssueIdentifier.equals(issueIdentifier) && mChecksumSet.contains(templateId);
    }

    @Override
    public boolean mediaDownloaded(Media media) {
        return true;
    }

    @Override
    public long doReadBinaryData(InputStream in, Media media) throws IOException {
        ByteArray writer = new ByteArray();

        byte data[] = new byte[DOWNLOAD_BUFFER_SIZE];
        long totalCount = 0;
        int count;

        while ((count = in.read(data)) != -1) {
            writer.add(data, count);
            totalCount += count;
        }

        if (totalCount <= 0) return 0;

        String checksum = ((TemplateMediaInfo) media).mTemplateInfo.getChecksum();
        StorageUtils.unzipTemplate(mIssue.getTitleId(), checksum, new ByteArrayInputStream(writer.getBytes()), true);

        // Clearing the flag and saving it makes mediaExists report the template as current on
        // later runs.
        TemplateMediaInfo templateMediaInfo = mInfoMap.get(media.getChecksum());
        templateMediaInfo.mTemplateInfo.setHasNewVersion(false);
        TemplateInfoDataSource.updateTemplateInfo(templateMediaInfo.mTemplateInfo);

        return totalCount;
    }

    public abstract void onFailed();

    public abstract void onTemplatesFetched();

    @Override
    public void mediaFailed(Media failedMedia) {
    }

    public Issue getIssue() {
        return mIssue;
    }

    @Override
    public boolean mediaIsASingleFile(Media media, String id) {
        return false;
    }

    public static class TemplateMediaInfo extends Media {

        final TemplateInfo mTemplateInfo;

        public TemplateMediaInfo(TemplateInfo mTemplateInfo) {
            // The checksum becomes the media id, and so the path segment in the hosted-media URL.
            super(mTemplateInfo.getChecksum(), "application/zip+textalktemplate", 0);
            this.mTemplateInfo = mTemplateInfo;
        }
    }

    @Override
    public String getTargetPathForSavingMediaFile(Media media) {
        String checksum = ((TemplateMediaInfo) media).mTemplateInfo.getChecksum();
        String targetPath = StorageUtils.getTemplateZipPath(mIssue.getTitleId(), checksum);
        return targetPath;
    }

    @Override
    public void mediaCompleted(List<MediaResult> completedMediaList) {
        // Runs from onRun's finally block, so the issue is marked fetched even when some templates
        // failed.
        mProgressRecord.setTemplateDataFetched(mIssueIdentifier);
        Dispatch.async.main(new DownloadTemplateMediaJobCallback(this, 0));
    }

    @Override
    public boolean mediaExists(Media media, String id) {
        TemplateInfo templateInfo = ((TemplateMediaInfo) media).mTemplateInfo;
        String checksum = templateInfo.getChecksum();
        // Example: an unzipped template whose getHasNewVersion is true returns false, so it is
        // fetched again.
        return StorageUtils.isTemplateDownloaded(mIssue.getTitleId(), checksum) && !templateInfo.getHasNewVersion();
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        Dispatch.async.main(new DownloadTemplateMediaJobCallback(this, 1));
        return false;
    }

    @Override
    public String toString() {
        StringBuilder message = new StringBuilder();
        message.append(TAG);
        message.append(" ");
        message.append(mIssueIdentifier.toString());
        message.append("\r\n");
        // Checksums come out in HashSet iteration order, not in the order they were given.
        for (String checksum : mChecksumSet) {
            message.append("    ");
            message.append(checksum);
            message.append("\r\n");
        }

        return message.toString();
    }
}
