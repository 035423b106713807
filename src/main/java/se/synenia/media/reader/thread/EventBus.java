/*
 * Publishes events to subscriber methods found by reflection. register turns each public
 * one-parameter method whose name starts with onEvent into an EventSubscription and indexes it
 * twice: by event class for post, and by subscriber for unregister and sticky replay. post looks
 * up the event's exact runtime class and calls invoke on a copy of each matching list. invoke
 * routes the call to the main thread or the pool through Dispatch.async, or runs it on the posting
 * thread. The last sticky event of each class is kept and replayed when a subscriber registers for
 * that class. All instance entry points are synchronized on the bus.
 */
package se.synenia.media.reader.thread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
	/**
	 * Shared bus returned by getDefault; named buses are created on first request by get.
	 */
	private static EventBus smDefaultBus = new EventBus();
	private static Map<String, EventBus> smCustomBuses = new HashMap<>();

	/**
	 * Reflection failures are printed and not rethrown. This includes exceptions thrown by the
	 * handler itself, which arrive wrapped in InvocationTargetException.
	 */
	public static void invokeQuietly(Method cb, Object receiver, Object event) {
		try {
			cb.invoke(receiver, event);
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public enum ReceivingThread {
		MAIN,
		BACKGROUND,
		UNCONFINED
	}

	/**
	 * Holds one event per exact class; a later postSticky of the same class replaces it.
	 */
	private final Map<Class<?>, Object> mStickyEvents = new HashMap<>();
	/**
	 * mSubscriptions and mSubscribers index the same EventSubscription objects; addSubscription
	 * and both unregister methods keep them in step.
	 */
	private final Map<Class<?>, List<EventSubscription>> mSubscriptions = new HashMap<>();
	private final Map<Object, List<EventSubscription>> mSubscribers = new HashMap<>();
	/**
	 * Scratch list reused by unregister(Object, Class), which always clears it before use under
	 * the bus lock.
	 */
	private final List<EventSubscription> tempList = new ArrayList<>();

	private void addSubscription(Object subscriber, EventSubscription subscription) {
		Class<?> eventType = subscription.getEventClass();
		List<EventSubscription> list = mSubscriptions.get(eventType);

		if (list == null) {
			list = new ArrayList<>();
			mSubscriptions.put(eventType, list);
		}
		list.add(subscription);

		List<EventSubscription> templist = mSubscribers.get(subscriber);

		if (templist == null) {
			templist = new ArrayList<>();
			mSubscribers.put(subscriber, templist);
		}
		templist.add(subscription);

		// Replays any stored sticky event at once, so a subscriber registered after postSticky
		// still receives it.
		triggerStickyEvent(eventType, subscriber);
	}

	/**
	 * The same identifier always returns the same bus instance.
	 */
	public static synchronized EventBus get(String identifier) {
		if (!smCustomBuses.containsKey(identifier)) {
			smCustomBuses.put(identifier, new EventBus());
		}
		return smCustomBuses.get(identifier);
	}


	public static EventBus getDefault() {return smDefaultBus;}

	private void triggerStickyEvent(Class<?> eventClass, Object subscriber) {
		Object obj = mStickyEvents.get(eventClass);

		if (obj == null) {
			return;
		}
		if (!mSubscribers.containsKey(subscriber)) {
			return;
		}
		List<EventSubscription> list = mSubscribers.get(subscriber);
		if (list == null) {
			return;
		}
		// The loop runs over a copy, so a callback that registers or unregisters on the same
		// thread cannot disturb it; the bus lock is reentrant.
		for (EventSubscription subscription : new ArrayList<>(list)) {
			if (!subscription.getEventClass().equals(eventClass)) continue;
			subscription.invoke(obj);
		}
	}

	public synchronized boolean hasSubscriberForEvent(Class<?> eventClass) {
		List<EventSubscription> list = mSubscriptions.get(eventClass);
		return list != null && !list.isEmpty();
	}

	public synchronized boolean isRegistered(Object subscriber) {
		return mSubscribers.containsKey(subscriber);
	}

	public synchronized <EventType> void post(EventType event) {
		// The lookup uses the exact runtime class. A subscription for Object, for instance, does
		// not receive a posted String.
		final List<EventSubscription> list = mSubscriptions.get(event.getClass());
		if (list == null) {
			return;
		}
		for (EventSubscription t : new ArrayList<>(list)) {
			t.invoke(event);
		}
	}

	public synchronized <EventType> void postSticky(EventType event) {
		// The event is stored before posting, so current subscribers get it now and later ones get
		// it when they register.
		mStickyEvents.put(event.getClass(), event);
		post(event);
	}

	/**
	 * <p>Registers all methods with prefix {@code onEvent} and one parameter to receive the according event.
	 * <p>Suffix {@code mainThread} or {@code unconfinedThread} can be added to force the receiving thread:</p>
	 * <ul>
	 * <li>{@code onEventMainThread} - Handled in main thread</li>
	 * <li>{@code onEventUnconfinedThread} - Handled in the same thread that posted the event</li>
	 * <li>{@code onEvent} - Handled on background thread</li>
	 * </ul>
	 */
	public synchronized void register(final Object subscriber) {
		// Names are lowercased, so matching ignores case. For example, onEventMainThread(Foo)
		// gives a MAIN subscription for Foo, while onEventFoo(Bar) gives a BACKGROUND one for Bar.
		// Registering the same object twice adds every subscription twice, so each event is
		// delivered twice.
		for (Method method : subscriber.getClass().getMethods()) {
			final String lowerCasedName = method.getName().toLowerCase();
			if (!lowerCasedName.startsWith("onevent")) continue;

			final Class[] types = method.getParameterTypes();
			if (types.length != 1) continue;

			final ReceivingThread receivingThread =
					lowerCasedName.endsWith("mainthread")
							? ReceivingThread.MAIN
							: lowerCasedName.endsWith("unconfinedthread")
									? ReceivingThread.UNCONFINED
									: ReceivingThread.BACKGROUND;

			final Class<?> arg = types[0];
			addSubscription(subscriber, new EventSubscription(subscriber,
					arg,
					event -> invokeQuietly(method, subscriber, event),
					receivingThread));
		}
	}

	/**
	 * Removal is by the event's class, so any instance of that class clears the stored sticky
	 * event.
	 */
	public synchronized <EventType> void removeStickyEvent(EventType event) {
		mStickyEvents.remove(event.getClass());
	}

	public synchronized void unregister(Object subscriber) {
		// A class list that becomes empty is dropped, so hasSubscriberForEvent reports false for
		// that class again.
		final List<EventSubscription> object = mSubscribers.remove(subscriber);
		if (object == null) {
			return;
		}

		for (EventSubscription subscription : object) {
			final List<EventSubscription> subscriptionList = mSubscriptions.get(subscription.getEventClass());
			if (subscriptionList == null) {
				continue;
			}

			subscriptionList.remove(subscription);
			if (subscriptionList.isEmpty()) {
				mSubscriptions.remove(subscription.getEventClass());
			}
		}
	}

	/**
	 * Only this class's subscriptions are removed from both indexes. The second pass matches
	 * subscribers by identity, not equals.
	 */
	public synchronized <EventType> void unregister(Object subscriber, Class<EventType> eventClass) {
		final List<EventSubscription> list = mSubscribers.get(subscriber);
		if (list == null) {
			return;
		}

		tempList.clear();
		for (EventSubscription subscription : list) {
			if (!subscription.getEventClass().equals(eventClass)) continue;
			tempList.add(subscription);
		}
		list.removeAll(tempList);
		if (list.isEmpty()) {
			mSubscribers.remove(subscriber);
		}

		List<EventSubscription> list2 = mSubscriptions.get(eventClass);
		if (list2 == null) {
			return;
		}

		tempList.clear();
		for (EventSubscription subscription : list2) {
			if (subscription.getSubscriber() != subscriber) continue;
			tempList.add(subscription);
		}
		list2.removeAll(tempList);
		if (list2.isEmpty()) {
			mSubscriptions.remove(eventClass);
		}
	}

	public static class EventSubscription {
		final Object subscriber;
		final Class<?> eventClass;
		final EventCallback callback;
		final ReceivingThread receivingThread;

		public <EventType> EventSubscription(Object subscriber,
																				 Class<EventType> eventClass,
																				 EventCallback<EventType> handler,
																				 ReceivingThread receivingThread) {
			this.subscriber = subscriber;
			this.eventClass = eventClass;
			this.receivingThread = receivingThread;
			callback = handler;
		}

		/**
		 * dispatchMain and dispatchBackground call the callback on the current thread; they do not
		 * switch threads.
		 */
		public static void dispatchMain(Object o, EventSubscription eventSub) {
			eventSub.onEventInMainThread(o);
		}

		public static void dispatchBackground(Object o, EventSubscription eventSub) {
			eventSub.onEventInBackgroundThread(o);
		}

		public Class<?> getEventClass() {return eventClass;}

		public Object getSubscriber() {return subscriber;}

		public void invoke(Object event) {
			// MAIN and BACKGROUND go through Dispatch.async, so post returns before the callback
			// runs. UNCONFINED calls the callback on the posting thread while the bus lock is
			// still held.
			switch (receivingThread) {
				case MAIN:
					Dispatch.async.main(() -> onEventInMainThread(event));
					break;
				case BACKGROUND:
					Dispatch.async.bg(() -> onEventInBackgroundThread(event));
					break;
				case UNCONFINED:
					callback.onEvent(event);
					break;
			}
		}

		void onEventInBackgroundThread(Object event) {
			callback.onEvent(event);
		}

		void onEventInMainThread(Object event) {
			callback.onEvent(event);
		}
	}
}
