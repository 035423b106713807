package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * The user has no subscription that gives access to the issue; {@link #mRetryCallback} fetches it again.
 */
public class SubscriptionRequiredEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mRetryCallback;

    public SubscriptionRequiredEvent(IssueIdentifier issueIdentifier, String message, Runnable retryCallback) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mRetryCallback = retryCallback;
    }

}
