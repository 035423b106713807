/*
 * Holds only the identifier of the issue whose fetch failed, in one public final field.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * Fetching an issue failed.
 */
public class IssueFetchFailedEvent {

    public final IssueIdentifier mIssueIdentifier;

    public IssueFetchFailedEvent(IssueIdentifier issueIdentifier) {
        mIssueIdentifier = issueIdentifier;
    }

}
