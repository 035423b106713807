/*
 * Runs as a job that first asks IssueDownloadService to cancel the issue's download and then
 * deletes the issue's stored files. It returns true once both calls have returned.
 */
package se.synenia.media.reader.job;

import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * Stops any download of an issue and deletes its files from storage.
 */
public class DeleteIssueJob extends Job {

	private static final String TAG = "DeleteIssueJob";

	private final IssueIdentifier mIssueIdentifier;

	public DeleteIssueJob(IssueIdentifier issueIdentifier) {
		mIssueIdentifier = issueIdentifier;
	}

	@Override
	public boolean onRun() throws Throwable {
		IssueDownloadService.cancelJob(mIssueIdentifier);
		StorageUtils.deleteIssue(mIssueIdentifier);
		return true;
	}

	@Override
	public String toString() {
		// For an identifier X this gives "DeleteIssueJob(X)".
		return TAG + "(" + mIssueIdentifier + ")";
	}
}
