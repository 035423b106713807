/*
 * Base for jobs tied to one issue that turns a failed run into issue-specific events, a
 * failed-request flag in IssueInfoCache and a call to the supplied FailStrategy. Job.run passes
 * each Throwable to handleError, which ends in shouldReRunOnThrowable here. That method picks an
 * event from the exception type, marks the cache entry and then calls doFail. The restart Runnable
 * travels inside the posted events so their handlers can start the work again, and toString
 * prefixes the subclass's getTag to the issue identifier.
 */
package se.synenia.media.reader.job;

import java.io.IOException;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.event.AccessDeniedEvent;
import se.synenia.media.reader.event.ApiTokenNotValidEvent;
import se.synenia.media.reader.event.SubscriptionRequiredEvent;
import se.synenia.media.reader.event.TrialPeriodExpiredEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.IssueIdentifier;

import unnamed.DebugLog;
import unnamed.LogHolder;

public abstract class IssueJob extends Job {

    protected final IssueIdentifier mIssueIdentifier;
    private final Runnable mRestart;
    private final FailStrategy mFailStrategy;

    public IssueJob(IssueIdentifier issueId, Runnable restart, FailStrategy failStrategy) {
        mIssueIdentifier = issueId;
        mRestart = restart;
        mFailStrategy = failStrategy;
    }

    public abstract String getTag();

    /**
     * The finally block makes the fail strategy run even if writing the failed flag to the cache
     * throws; statusCode passes through unchanged.
     */
    public void doFail(int statusCode) {
        try {
            IssueInfoCache.getWriter(mIssueIdentifier).setFailedRequest(true).commit();
        }
        finally {
            mFailStrategy.invoke(statusCode);
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable e) {
        LogHolder.prepareLog();
        // An interrupted job ends quietly: no flag is written and the fail strategy is not called.
        if (e instanceof InterruptedException)
            return false;
        SyneniaReaderApplication.getInstance().getString(R.string.toastmsg_request_failed);
        // Stays -1 for every case except ServerUnreachableError.
        int statusCode = -1;
        if (e instanceof IOException)
            DebugLog.logArgs(new Object[0]);
        else if (e instanceof HttpError.ValidationFailedError || e instanceof HttpError.AccessDeniedError) {
            EventBus.getDefault().post(new AccessDeniedEvent(mIssueIdentifier, e.getMessage(), mRestart));
        }
        else if (e instanceof HttpError.TrialPeriodExpired) {
            // Trial, subscription and token events are posted sticky, unlike the access-denied
            // event.
            EventBus.getDefault().postSticky(new TrialPeriodExpiredEvent(mIssueIdentifier, e.getMessage(), mRestart));
        }
        else if (e instanceof HttpError.SubscriptionRequired) {
            EventBus.getDefault().postSticky(new SubscriptionRequiredEvent(mIssueIdentifier, e.getMessage(), mRestart));
        }
        else if (e instanceof HttpError.InvalidAuthTokenError) {
            EventBus.getDefault().postSticky(new ApiTokenNotValidEvent(mIssueIdentifier, mRestart));
        }
        else if (e instanceof HttpError.ServerUnreachableError) {
            statusCode = 31414;
        }
        IssueInfoCache.getWriter(mIssueIdentifier).setFailedRequest(true).commit();
        doFail(statusCode);
        // Never asks for a retry, so Job.run ends after this one attempt.
        return false;
    }

    @Override
    public String toString() {
        return getTag() + " " + mIssueIdentifier.toString();
    }

}
