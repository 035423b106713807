/*
 * Pairs an issue's identifier with its latest progress record, so a receiver knows which issue the
 * record belongs to.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * The download progress of an issue changed.
 */
public class IssueProgressUpdateEvent {

    public final IssueIdentifier mIssueIdentifier;
    public final IssueProgressRecord mProgressRecord;

    public IssueProgressUpdateEvent(IssueIdentifier issueIdentifier, IssueProgressRecord progressRecord) {
        mIssueIdentifier = issueIdentifier;
        mProgressRecord = progressRecord;
    }

}
