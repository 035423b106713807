/*
 * Event message carrying one issue identifier, fixed at construction in a public final field.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class IssueManagerDeletedEvent {

    public final IssueIdentifier issueIdentifier;

    public IssueManagerDeletedEvent(IssueIdentifier issueIdentifier) {
        this.issueIdentifier = issueIdentifier;
    }

}
