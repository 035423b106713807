/*
 * Shared base for issue-fetch tasks that only IssueDownloadService may create. It builds the fail
 * strategy and the progress record, records once whether the issue is available offline, and
 * tracks stop and success flags that subclasses set. checkAccessForIssue blocks on the issue
 * manager's access check and turns each error type into an event, a fail-strategy call or an
 * offline go-ahead.
 */
package se.synenia.media.reader.job;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.AccessDeniedEvent;
import se.synenia.media.reader.event.ApiTokenNotValidEvent;
import se.synenia.media.reader.event.SubscriptionRequiredEvent;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.issuemanager.query.AccessResponse;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.thread.Task;
import se.synenia.media.reader.utils.FileUtility;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;

import io.reactivex.rxjava3.core.Single;

import unnamed.KZ0;
import unnamed.zf1;

public abstract class FetchIssueBase implements Task {
	public static final String TAG = FetchIssueBase.class.getSimpleName();

	private final IssueIdentifier     issueIdentifier;
	private final Runnable            restart;
	private final FailStrategy        failStrategy;
	private final IssueProgressRecord progressRecord;
	private final boolean             availableOffline;
	private       IssueManager        issueManager   = PrenlyIssueManager.getInstance();
	private       boolean             stopped        = false;
	private       boolean             success        = false;

	public FetchIssueBase(IssueIdentifier issueIdentifier, Runnable restart) {
		// Throws unless the identifier is the very object IssueDownloadService reports as
		// currently fetching; an equal but distinct identifier is rejected as well.
		if (IssueDownloadService.getFetchingIdentifier() != issueIdentifier) {
			throw new IllegalStateException("Only IssueDownloadService may create instances of FetchCompleteIssueJob");
		}

		this.issueIdentifier = issueIdentifier;
		this.restart = restart;
		// createFailStrategy runs here, before subclass fields are assigned, so an override must
		// not read those fields at construction time.
		this.failStrategy = createFailStrategy();
		this.progressRecord = new IssueProgressRecord(issueIdentifier);
		IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);
		// Read once; later changes to the cached IssueInfo do not affect this task.
		this.availableOffline = issueInfo != null && issueInfo.isAvailableOffline();
	}

	public abstract FailStrategy createFailStrategy();

	/**
	 * Returns true when access is granted, or when the server is unreachable but the issue is
	 * marked offline-available or its issue.json is already in the issue directory. Each false
	 * return first sets success to false.
	 */
	public boolean checkAccessForIssue() {
		Single<AccessResponse> accessStream = issueManager.hasAccessStream(issueIdentifier.getIssueId());
		// Block until the access check has emitted its result or an error
		AccessResponse accessResponse = accessStream.blockingGet();
		if (accessResponse.hasAccess()) {
			return true;
		}
		Throwable error = accessResponse.getError();
		success = false;
		if (error instanceof HttpError.AccessDeniedError ||
				error instanceof HttpError.ValidationFailedError) {
			// Plain post, while the two cases below post sticky events that later subscribers
			// still receive.
			EventBus.getDefault().post(new AccessDeniedEvent(issueIdentifier, error.getMessage(), restart));
		} else if (error instanceof HttpError.AccessDeniedForUserError) {
			EventBus.getDefault().postSticky(new SubscriptionRequiredEvent(issueIdentifier, error.getMessage(), restart));
		} else if (error instanceof HttpError.InvalidAuthTokenError) {
			EventBus.getDefault().postSticky(new ApiTokenNotValidEvent(issueIdentifier, restart));
		} else if (error instanceof HttpError.BadCallError) {
			// A bad call ends the check with no event and no fail-strategy call.
			return false;
		} else if (error instanceof HttpError.ServerUnreachableError) {
			zf1.a();
			if (!availableOffline && !FileUtility.filesExist(StorageUtils.getIssueDir(issueIdentifier), "issue.json")) {
				// Example: server unreachable, issue not marked offline and no issue.json on disk,
				// so the task fails with 31414; with either condition met it proceeds on local
				// data.
				failStrategy.invoke(31414);
			} else {
				return true;
			}
		} else if (error instanceof HttpError.NotFoundError) {
			KZ0.A(new Object[0]);
			// The server no longer has the issue, so its local files are deleted before failure is
			// reported.
			StorageUtils.deleteIssue(issueIdentifier);
			failStrategy.invoke(-1);
		} else {
			zf1.a();
			failStrategy.invoke(-1);
		}
		return false;
	}

	@Override public boolean completedSuccessfully() {
		return success;
	}

	public FailStrategy getFailStrategy() {
		return failStrategy;
	}

	public IssueIdentifier getIssueIdentifier() {
		return issueIdentifier;
	}

	public IssueProgressRecord getProgressRecord() {
		return progressRecord;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Only sets a flag that subclasses read through isStopped; nothing here interrupts work
	 * already running.
	 */
	@Override public void stop() {
		stopped = true;
	}
}
