package se.synenia.media.reader.thread;

/**
 * Receives the events of one subscription of the {@link EventBus}.
 */
public interface EventCallback<EventType> {
	void onEvent(EventType event);
}
