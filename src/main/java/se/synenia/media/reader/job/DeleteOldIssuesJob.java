/*
 * Removes downloaded issues of the given titles whose download is older than the auto-delete
 * setting. onRun picks the expired issues from the cache. deleteIssue then cancels any download of
 * each one, removes its files, resets its download flags, and updates the cache with a DELETED
 * action.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;

public class DeleteOldIssuesJob extends Job {

	private final List<Integer> mTitleIds;
	private static final String TAG = "DeleteOldIssuesJob";

	public DeleteOldIssuesJob(List<Integer> titleIds) {
		mTitleIds = titleIds;
	}

	private void deleteIssue(IssueInfo issueInfo) {
		IssueIdentifier issueId = issueInfo.getIdentifier();
		// Any queued or running download of the issue is cancelled before its files are removed.
		IssueDownloadService.cancelJob(issueId);
		StorageUtils.deleteIssue(issueId);

		IssueInfoUtil.INSTANCE.getSetter(issueInfo)
				.setDownloadedDate(null)
				.setTextDownloaded(false)
				.setMediaDownloaded(false)
				.setFailedRequest(false)
				.setAvailableOffline(false)
				.commit();

		IssueInfoCache.update(issueInfo, IssueUpdatedEvent.Action.DELETED, true);
	}

	@Override
	public boolean onRun() throws Throwable {
		int autoDeleteDays = Preferences.getAutoDeleteDays();
		// A setting of -1 skips all deletion, and the job returns false.
		if (autoDeleteDays == -1) {
			return false;
		}

		List<IssueInfo> infos = new ArrayList<>();
		IssueInfoCache.getIssues(mTitleIds, infos);

		// With a setting of 7, an issue downloaded 10 days ago is before the cutoff and is
		// deleted, while one downloaded exactly 7 days ago is kept, since isAfter is strict;
		// issues with no download date are never touched.
		DateTime deleteDate = DateTime.now().minusDays(autoDeleteDays);

		for (IssueInfo info : infos) {
			DateTime downloadedDate = info.getDownloadedDate();
			if (downloadedDate != null && deleteDate.isAfter(downloadedDate)) {
				deleteIssue(info);
			}
		}

		return true;
	}

	@Override
	public String toString() {
		String str = TAG + "(";
		boolean first = true;

		for (int id : mTitleIds) {
			if (!first) {
				str += ", ";
			}
			str += id;
			first = false;
		}
		return str;
	}
}
