package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * The server refused access to an issue (or to the titles when the identifier is null);
 * {@link #mOnRetry} fetches again once the user has logged in or bought access.
 */
public class AccessDeniedEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final String mMessage;
    public final Runnable mOnRetry;

    public AccessDeniedEvent(IssueIdentifier issueIdentifier, String message, Runnable onRetry) {
        mIssueIdentifier = issueIdentifier;
        mMessage = message;
        mOnRetry = onRetry;
    }

}
