/*
 * Produces an Issue for one identifier. It prefers the copy on disk and downloads from the
 * repository when there is none, when the caller bypasses the cache, or when the cached download
 * date is at least 24 hours old. The progress record is marked before the issue goes to the
 * success strategy; with no issue from either source the job fails with code -1.
 */
package se.synenia.media.reader.job;

import java.util.concurrent.TimeUnit;

import org.joda.time.base.BaseDateTime;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.zf1;

public class FetchIssueJob extends IssueJob {
	private static final String TAG                       = FetchIssueJob.class.getSimpleName();
	/**
	 * 24 hours, that is 86,400,000 ms.
	 */
	private static final long   ISSUE_CACHE_DURATION_MS   = TimeUnit.HOURS.toMillis(24);
	private final        IssueProgressRecord progressRecord;
	private final SuccessStrategy<Issue> successStrategy;
	private final FailStrategy           failStrategy;
	private final boolean                backgroundCall;
	private final boolean                bypassCache;

	public FetchIssueJob(IssueIdentifier issueIdentifier, IssueProgressRecord progressRecord,
			Runnable restart, SuccessStrategy<Issue> successStrategy, FailStrategy failStrategy,
			boolean backgroundCall) {
		// This constructor always bypasses the cache, so every run while online downloads the
		// issue.
		this(issueIdentifier, progressRecord, restart, successStrategy, failStrategy, backgroundCall, true);
	}

	public FetchIssueJob(IssueIdentifier issueIdentifier, IssueProgressRecord progressRecord,
			Runnable restart, SuccessStrategy<Issue> successStrategy, FailStrategy failStrategy,
			boolean backgroundCall, boolean bypassCache) {
		super(issueIdentifier, restart, failStrategy);
		this.progressRecord = progressRecord;
		this.successStrategy = successStrategy;
		this.failStrategy = failStrategy;
		this.backgroundCall = backgroundCall;
		this.bypassCache = bypassCache;
	}

	/**
	 * Returns null on any failure: errors that are not HttpError go straight to the fail strategy
	 * with -1, and HttpErrors go to handleError.
	 */
	private Issue downloadIssue(IssueIdentifier issueIdentifier) {
		DataResult result = RepositoryFactory.INSTANCE.obtainRepo().requestIssue(issueIdentifier, backgroundCall);
		if (result.indicatesSuccess()) {
			return (Issue) result.getData();
		} else {
			Throwable error = result.error;
			if (!(error instanceof HttpError)) {
				failStrategy.invoke(-1);
			} else {
				handleError(error);
			}
		}
		return null;
	}

	/**
	 * Stale when there is no cached IssueInfo or no downloaded date. Example: a date 25 hours old
	 * gives 90,000,000 ms, which is at least 86,400,000, so stale; 23 hours gives 82,800,000 and
	 * the disk copy is kept.
	 */
	private boolean isIssueCacheStale() {
		IssueInfo issueInfo = IssueInfoCache.get(mIssueIdentifier);
		if (issueInfo == null) {
			return true;
		} else {
			BaseDateTime cached = issueInfo.getDownloadedDate();
			if (cached == null) {
				return true;
			}
			long cachedTime = cached.getMillis();
			long now = System.currentTimeMillis();
			return now - cachedTime >= ISSUE_CACHE_DURATION_MS;
		}
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public boolean onRun() {
		Issue issue = null;
		try {
			issue = StorageUtils.loadIssueFromDisk(mIssueIdentifier);
		} catch (Exception e) {
			// A file that fails to load is deleted, so the next run starts from the network.
			zf1.a();
			StorageUtils.deleteIssue(mIssueIdentifier);
		}
		if (issue == null || bypassCache || isIssueCacheStale()) {
			// Offline, a stale disk copy is still used; online, a download that returns null
			// leaves whatever was loaded from disk in place.
			if (ConnectivityUtils.isConnectedToInternet()) {
				Issue updatedIssue = downloadIssue(mIssueIdentifier);
				if (updatedIssue != null) {
					issue = updatedIssue;
				}
			}
		}
		if (issue == null) {
			doFail(-1);
			return false;
		}
		progressRecord.setIssueFetched(mIssueIdentifier);
		successStrategy.invoke(issue);
		return true;
	}

	@Override
	public String toString() {
		return TAG + ": " + mIssueIdentifier;
	}
}
