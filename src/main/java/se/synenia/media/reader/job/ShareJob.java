/*
 * Fetches a share link once and reports the outcome through callbacks. onRun calls the subclass's
 * getShareLink and runs successAction when the result indicates success; otherwise it routes the
 * result's error through handleError to shouldReRunOnThrowable. That method maps each HttpError
 * type to a message from the subclass or to an event, and never asks for a retry.
 */
package se.synenia.media.reader.job;

import android.content.Context;

import se.synenia.media.reader.event.ApiTokenNotValidEvent;
import se.synenia.media.reader.event.net.RequestFailedEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ParametrizedRunnable;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.LogHolder;

public abstract class ShareJob extends Job {
    private static final String TAG = "ShareJob";
    protected final Context context;
    private final Runnable successAction;
    /**
     * Takes the message to show for the failure; it is called with no argument for
     * unreachable-server errors.
     */
    private final ParametrizedRunnable<String> failureAction;

    public abstract DataResult<String> getShareLink();

    public abstract String getMessageSharingFailed();

    public abstract String getMessageQuotaExceeded();

    public abstract String getMessageSharingNotAllowed();

    public ShareJob(Context context, Runnable successAction, ParametrizedRunnable<String> failureAction) {
        this.context = context;
        this.successAction = successAction;
        this.failureAction = failureAction;
    }

    @Override
    public boolean onRun() throws Throwable {
        DataResult<String> result = getShareLink();
        if (result.indicatesSuccess()) {
            if (successAction != null) {
                successAction.run();
            }
        } else {
            // The error is handled here rather than thrown, so Job.run sees a normal return and
            // does not loop; handleError's retry answer is ignored.
            handleError(result.error);
        }
        // Returns true for both outcomes, so completedSuccessfully reports true whenever
        // getShareLink returned without throwing.
        return true;
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable e) {
        if (e instanceof HttpError) {
            if (e instanceof HttpError.SharingResourceNotAllowed) {
                failureAction.run(getMessageSharingNotAllowed());
            } else if (e instanceof HttpError.NoQuotaLeftForSharingResource) {
                failureAction.run(getMessageQuotaExceeded());
            } else if (e instanceof HttpError.InvalidAuthTokenError) {
                // An invalid token posts the sticky event without calling the failure action.
                EventBus.getDefault().postSticky(new ApiTokenNotValidEvent());
            } else if (e instanceof HttpError.ServerUnreachableError) {
                failureAction.run();
                EventBus.getDefault().post(new RequestFailedEvent(e.getMessage(), null, false));
            } else {
                failureAction.run(getMessageSharingFailed());
            }
            LogHolder.prepareLog();
            return false; // Do not retry on any http error
        } else {
            LogHolder.prepareLog();
            if (failureAction != null) {
                failureAction.run(e.getLocalizedMessage());
            }
            return false; // No retry for unknown errors
        }
    }

    @Override
    public String toString() {
        return TAG;
    }
}
