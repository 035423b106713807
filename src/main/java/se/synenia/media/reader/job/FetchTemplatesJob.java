/*
 * Works out which of an issue's templates need downloading, downloads them, then marks progress
 * and calls the success strategy. updateTemplates asks the server about every template name the
 * issue uses and compares the answers with the cached info for the title. It then stores the
 * entries that need work and returns them. onRun succeeds at once when that list is empty, which
 * includes being offline or a failed server request. Otherwise it hands the list to a
 * DownloadTemplateMediaJob, whose callbacks finish this job.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.synenia.media.reader.database.TemplateInfoDataSource;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.TemplateInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.DebugLog;

public class FetchTemplatesJob extends IssueJob {

    private static final String TAG = FetchArticlesJob.class.getSimpleName();

    private final SuccessStrategy<Object> mSuccessStrategy;
    private final Issue mIssue;
    private final IssueProgressRecord mProgressRecord;
    private final boolean mBackgroundCall;

    public FetchTemplatesJob(Issue issue, IssueProgressRecord progressRecord, Runnable onStopped,
                             SuccessStrategy<Object> successStrategy, FailStrategy failStrategy, boolean backgroundCall) {
        super(issue.getIdentifier(), onStopped, failStrategy);
        mIssue = issue;
        mProgressRecord = progressRecord;
        mSuccessStrategy = successStrategy;
        mBackgroundCall = backgroundCall;
    }

    /**
     * Returns null when the server result is not a success; getUpdatedInfoList turns that null
     * into an empty list.
     */
    private List<TemplateInfo> downloadTemplateInfo(Set<String> templateFileNames) {

        DataResult<List<TemplateInfo>> result = PrenlyIssueManager.getInstance()
                .requestTemplateInfo(mIssueIdentifier,
                        new ArrayList<>(templateFileNames), mBackgroundCall);

        if (result.indicatesSuccess()) {
            return result.getData();
        }

        return null;
    }

    /**
     * Keeps a server entry when no equal entry is cached, when the cached copy was last modified
     * earlier, or when no downloaded template exists for its title and checksum. Example: cached
     * modified earlier than server means the entry is flagged as a new version and kept. The same
     * time with files on disk means it is dropped.
     */
    private List<TemplateInfo> getUpdatedInfoList(List<TemplateInfo> cachedTemplateInfo, List<TemplateInfo> serverTemplateInfo) {
        if (serverTemplateInfo == null) {
            return new ArrayList<>();
        }
        ArrayList<TemplateInfo> templateinfoToBeDownloaded = new ArrayList<>();
        for (TemplateInfo serverTemplate : serverTemplateInfo) {
            // Matching relies on TemplateInfo equality, so contains and indexOf find the cached
            // entry equal to the server one.
            if (!cachedTemplateInfo.contains(serverTemplate)) {
                templateinfoToBeDownloaded.add(serverTemplate);
                continue;
            }

            final TemplateInfo cachedTemplate = cachedTemplateInfo.get(cachedTemplateInfo.indexOf(serverTemplate));

            if (cachedTemplate.getLastModified().isBefore(serverTemplate.getLastModified())) {
                serverTemplate.setHasNewVersion(true);
                templateinfoToBeDownloaded.add(serverTemplate);
            } else if (!StorageUtils.isTemplateDownloaded(serverTemplate.getTitleId(), serverTemplate.getChecksum())) {
                templateinfoToBeDownloaded.add(serverTemplate);
            }
        }

        return templateinfoToBeDownloaded;
    }

    private List<TemplateInfo> updateTemplates(Issue issue) {
        Set<String> allTemplateNames = issue.getAllTemplateNames();

        // Offline returns an empty list, which onRun treats as nothing to download and reports as
        // success.
        if (!ConnectivityUtils.isConnectedToInternet()) {
            return new ArrayList<>();
        }

        List<TemplateInfo> cachedTemplateInfo = TemplateInfoDataSource.getTemplateInfoList(issue.getTitleId());
        List<TemplateInfo> serverTemplateInfo = new ArrayList<>();

        // If the request throws, serverTemplateInfo stays the empty list and nothing is marked for
        // download.
        try {
            serverTemplateInfo = downloadTemplateInfo(allTemplateNames);
        } catch (Exception e) {
            DebugLog.logException(new Object[0]);
        }

        List<TemplateInfo> templateinfoToBeDownloaded = getUpdatedInfoList(cachedTemplateInfo, serverTemplateInfo);
        // Only the entries chosen for download, with their new-version flags, are written to the
        // data source.
        TemplateInfoDataSource.addTemplateInfoCollection(templateinfoToBeDownloaded);

        return templateinfoToBeDownloaded;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onRun() throws Throwable {
        List<TemplateInfo> templateInfoToBeDownloaded = updateTemplates(mIssue);
        // Template info is marked fetched before checking the list, so it is recorded even when
        // nothing needs downloading.
        mProgressRecord.setTemplateInfoFetched(mIssueIdentifier);
        if (templateInfoToBeDownloaded.isEmpty()) {
            mProgressRecord.setTemplateDataFetched(mIssueIdentifier);
            mSuccessStrategy.invoke(null);
            return true;
        }

        // Checked after the info request, so a stop during it ends the job with an
        // InterruptedException before any media download starts.
        if (mStopped) {
            throw new InterruptedException("FetchIssueJob interrupted.");
        }

        List<DownloadTemplateMediaJob.TemplateMediaInfo> templateMediaInfoList = new ArrayList<>(templateInfoToBeDownloaded.size());
        for (TemplateInfo templateInfo : templateInfoToBeDownloaded) {
            templateMediaInfoList.add(new DownloadTemplateMediaJob.TemplateMediaInfo(templateInfo));
        }

        DownloadTemplateMediaJob downloadJob = new DownloadTemplateMediaJob(mIssue, mIssueIdentifier, mProgressRecord,
                templateMediaInfoList, mBackgroundCall) {
            @Override
            public void onFailed() {
                // A media download failure fails this job through doFail with code -1.
                FetchTemplatesJob.this.doFail(-1);
            }

            @Override
            public void onTemplatesFetched() {
                FetchTemplatesJob.this.mProgressRecord.setTemplateDataFetched(FetchTemplatesJob.this.mIssueIdentifier);
                FetchTemplatesJob.this.mSuccessStrategy.invoke(null);
            }
        };
        // run() is called directly rather than dispatched, so the download job starts on this
        // job's thread; its outcome arrives through the overridden callbacks.
        downloadJob.run();
        return true;
    }

    @Override
    public String toString() {
        return TAG + ": " + mIssueIdentifier;
    }
}
