package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * An issue's stored info changed: updated, deleted, or the server has a newer version of it.
 */
public class IssueUpdatedEvent {

    public enum Action {
        UPDATED,
        DELETED,
        NEW_VERSION_EXISTS
    }

    public final IssueIdentifier mIssueIdentifier;
    public final Action mAction;
    public final boolean mIsUserAction;

    public IssueUpdatedEvent(IssueIdentifier issueIdentifier, Action action, boolean isUserAction) {
        mIssueIdentifier = issueIdentifier;
        mAction = action;
        mIsUserAction = isUserAction;
    }

}
