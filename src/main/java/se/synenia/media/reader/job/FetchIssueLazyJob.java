/*
 * Checks access for an issue, then fetches it synchronously through a FetchIssueJob that uses the
 * cache, and reports the outcome to a callback. A successful fetch also sets the issue's
 * downloaded date to the current time, and FetchIssueJob's 24-hour staleness check reads that date
 * on later runs.
 */
package se.synenia.media.reader.job;

import org.joda.time.DateTime;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.IssueFetchFailedEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;

import unnamed.zf1;

public class FetchIssueLazyJob extends FetchIssueBase {
	private final boolean backgroundCall = false;
	private final Callback callback;

	public FetchIssueLazyJob(IssueIdentifier issueIdentifier, Callback callback) {
		super(issueIdentifier, callback::restart);
		this.callback = callback;
	}

	@Override public FailStrategy createFailStrategy() {
		return this::onFetchFailed;
	}

	@Override
	public void run() {
		boolean succeeded = false;
		try {
			if (handleAccessDenied()) {
				return;
			}
			Issue issue = fetchIssue();
			if (issue == null) {
				return;
			}
			getProgressRecord().setIssueFetched(getIssueIdentifier());
			IssueInfoCache.getWriter(getIssueIdentifier()).setDownloadedDate(DateTime.now()).commit();
			callback.onIssueReady(issue);
			succeeded = true;
		} catch (Exception e) {
			zf1.a();
		} finally {
			// Success needs the full path to finish and the job not to be stopped; onFetchFailed
			// stops it, so any fail-strategy call makes this false.
			setSuccess(succeeded && !isStopped());
		}
	}

	private Issue fetchIssue() {
		// The success strategy runs inside job.run() on this thread, so when run returns the
		// one-slot array holds the issue, or still holds null after a failure.
		final Issue[] wrapper = new Issue[1];
		FetchIssueJob job = new FetchIssueJob(
				getIssueIdentifier(),
				getProgressRecord(),
				this::restart,
				issue -> wrapper[0] = issue,
				getFailStrategy(),
				backgroundCall,
				false
		);
		job.run();
		return wrapper[0];
	}

	private boolean handleAccessDenied() {
		if (checkAccessForIssue()) {
			return false;
		}
		if (callback != null) {
			callback.onFail();
		}
		return true;
	}

	/**
	 * Also posts IssueFetchFailedEvent for the identifier; the code argument is not used.
	 */
	private void onFetchFailed(int code) {
		if (callback != null) {
			callback.onFail();
		}
		stop();
		EventBus.getDefault().post(new IssueFetchFailedEvent(getIssueIdentifier()));
	}

	private void restart() {
		if (callback != null) {
			callback.restart();
		}
	}

	public interface Callback {
		void onIssueReady(Issue issue);

		void onFail();

		void restart();
	}
}
