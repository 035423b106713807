/*
 * Holds only the identifier of the issue whose bundle download failed, set once when the event is
 * built.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * Downloading an issue's bundle failed.
 */
public class IssueBundleDownloadFailedEvent {

    public final IssueIdentifier mIssueIdentifier;

    public IssueBundleDownloadFailedEvent(IssueIdentifier issueIdentifier) {
        mIssueIdentifier = issueIdentifier;
    }

}
