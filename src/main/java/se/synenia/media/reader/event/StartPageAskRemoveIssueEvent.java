/*
 * Event message carrying one issue info object, fixed at construction in a public final field.
 */
package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.IssueInfo;

public class StartPageAskRemoveIssueEvent {

    public final IssueInfo issueInfo;

    public StartPageAskRemoveIssueEvent(IssueInfo issueInfo) {
        this.issueInfo = issueInfo;
    }

}
