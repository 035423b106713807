/*
 * Event pairing a component data source with a list of updated issue strings. It can only be
 * created through the static post method, which builds and posts it on the default event bus.
 */
package se.synenia.media.reader.event;

import java.util.List;

import se.synenia.media.reader.database.IssueComponentDataSource;
import se.synenia.media.reader.thread.EventBus;

public class IssuesUpdatedEvent {

    public final IssueComponentDataSource dataSource;
    public final List<String> updatedIssues;

    private IssuesUpdatedEvent(IssueComponentDataSource dataSource, List<String> updatedIssues) {
        this.dataSource = dataSource;
        this.updatedIssues = updatedIssues;
    }

    public static void post(IssueComponentDataSource dataSource, List<String> issuesUpdated) {
        EventBus eventBus = EventBus.getDefault();
        // The subscriber check comes first, so with no subscriber for this event type nothing is
        // allocated or posted.
        boolean hasSubscribers = eventBus.hasSubscriberForEvent(IssuesUpdatedEvent.class);
        if (hasSubscribers) {
            eventBus.post(new IssuesUpdatedEvent(dataSource, issuesUpdated));
        }
    }

}
