package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * The server rejected the user's token: the user is logged out. When an issue request failed
 * on it, the issue and a way to fetch it again come along.
 */
public class ApiTokenNotValidEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final Runnable mRetryCallback;

    public ApiTokenNotValidEvent() {
        this(null, null);
    }

    public ApiTokenNotValidEvent(IssueIdentifier issueIdentifier, Runnable retryCallback) {
        mIssueIdentifier = issueIdentifier;
        mRetryCallback = retryCallback;
    }

}
