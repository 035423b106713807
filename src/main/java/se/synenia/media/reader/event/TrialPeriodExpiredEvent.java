package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * The user's trial period has ended, so the issue can't be fetched; {@link #mRetryCallback} fetches it again.
 */
public class TrialPeriodExpiredEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mRetryCallback;

    public TrialPeriodExpiredEvent(IssueIdentifier issueIdentifier, String message, Runnable retryCallback) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mRetryCallback = retryCallback;
    }

}
