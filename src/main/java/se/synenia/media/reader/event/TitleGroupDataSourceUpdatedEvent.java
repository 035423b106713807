/*
 * Event carrying a title group data source, created only through the static post method. That
 * method posts it on the default event bus.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.database.TitleGroupDataSource;
import se.synenia.media.reader.thread.EventBus;

public class TitleGroupDataSourceUpdatedEvent {

    public final TitleGroupDataSource dataSource;

    private TitleGroupDataSourceUpdatedEvent(TitleGroupDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static void post(TitleGroupDataSource dataSource) {
        EventBus eventBus = EventBus.getDefault();
        // When the bus reports no subscriber for this class, the call returns without creating an
        // event.
        boolean hasSubscribers = eventBus.hasSubscriberForEvent(TitleGroupDataSourceUpdatedEvent.class);
        if (hasSubscribers) {
            eventBus.post(new TitleGroupDataSourceUpdatedEvent(dataSource));
        }
    }
}
