/*
 * Runs a unit of work with an optional retry loop. run calls the subclass's onRun and stores its
 * result as the success flag, and any Throwable goes through handleError, whose answer decides
 * whether onRun is tried again. stop sets a flag that is only checked before each attempt, so it
 * does not interrupt an onRun already in progress.
 */
package se.synenia.media.reader.job;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import se.synenia.media.reader.event.error.CriticalErrorEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.thread.Task;
import se.synenia.prenly.domain.model.HttpError;

import unnamed.DebugLog;
import unnamed.LogHolder;

public abstract class Job implements Task {

    private static final String TAG = "Job";

    public enum ErrorReason {
        NETWORK_CONNECTION_MISSING_CONNECTION,
        NETWORK_CONNECTION_TIMEOUT
    }

    protected boolean mStopped = false;
    private boolean mSuccess = false;

    @Override
    public boolean completedSuccessfully() {
        return mSuccess;
    }

    /**
     * Posts a CriticalErrorEvent only when the cause is an unknown host (missing connection) or a
     * socket timeout; any other cause, or none, posts nothing.
     */
    private void postEventDependingOnServerUnreachableCause(HttpError.ServerUnreachableError serverUnreachable) {
        LogHolder.prepareLog();
        Throwable serverUnreachableCause = serverUnreachable.getCause();
        if (serverUnreachableCause != null) {
            if (serverUnreachableCause instanceof UnknownHostException) {
                EventBus.getDefault().post(new CriticalErrorEvent(Job.class, ErrorReason.NETWORK_CONNECTION_MISSING_CONNECTION, null, serverUnreachable));
            } else if (serverUnreachableCause instanceof SocketTimeoutException) {
                EventBus.getDefault().post(new CriticalErrorEvent(Job.class, ErrorReason.NETWORK_CONNECTION_TIMEOUT, null, serverUnreachable));
            }
        }
    }

    public abstract boolean onRun() throws Throwable;

    public boolean handleError(Throwable e) {
        LogHolder.prepareLog();
        // The network event is posted before the subclass decides on retrying, so it is sent even
        // when no retry follows.
        if (e instanceof HttpError.ServerUnreachableError) {
            postEventDependingOnServerUnreachableCause((HttpError.ServerUnreachableError) e);
        }
        return shouldReRunOnThrowable(e);
    }

    @Override
    public void run() {
        boolean shouldRun = true;
        while (!mStopped && shouldRun) {
            try {
                // A thrown Throwable skips this assignment, so mSuccess keeps its previous value,
                // which is false on a fresh job.
                mSuccess = onRun();
                break;
            } catch (Throwable e) {
                shouldRun = handleError(e);
            }
        }
    }

    /**
     * Returns false, so the loop in run stops after the first failure unless a subclass overrides
     * this.
     */
    public boolean shouldReRunOnThrowable(Throwable e) {
        DebugLog.logCall();
        return false;
    }

    @Override
    public void stop() {
        mStopped = true;
    }

}
