package se.synenia.media.reader.event;

import java.util.List;

/**
 * The stored issue lists of some titles changed; {@link #getIssueIds()} are the issues added or modified.
 * The sender's changed flag is not kept: nothing reads it.
 */
public class IssueListsUpdatedEvent {

    private final List<Integer> titleIds;
    private final List<String> issueIds;

    public IssueListsUpdatedEvent(List<Integer> titleIds, boolean changed, List<String> issueIds) {
        this.titleIds = titleIds;
        this.issueIds = issueIds;
    }

    public List<Integer> getTitleIds() {
        return titleIds;
    }

    public List<String> getIssueIds() {
        return issueIds;
    }

}
