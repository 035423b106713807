/*
 * Holds an ordered list of messages for a consumer that takes them one at a time with getNext. One
 * ReentrantLock guards the list and two SemaphoreCondition objects built on that lock.
 * mMessageCount is released once per message added, and getNext waits on it. mNotRunning is
 * released when getNext is entered, so needsSynch callers can wait for the message in progress to
 * finish. An optional comparator drops messages equal to one already queued. Setting the list to
 * null puts the queue in dummy mode, where adds are ignored and queries report empty.
 */
package se.synenia.media.reader.thread;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MessageQueue {
	private static final String TAG = MessageQueue.class.getSimpleName();

	/**
	 * enteryDummyMode sets this to null; the methods that read it check for null first, except
	 * getList.
	 */
	private List<Message> mMessageList = new LinkedList<>();
	private ReentrantLock mLock = new ReentrantLock();
	/**
	 * Built with the value 0 and released once per message added, then drained or acquired as
	 * messages leave, so it follows the list size.
	 */
	private SemaphoreCondition mMessageCount = new SemaphoreCondition(mLock, 0);
	/**
	 * Built with the value 1. getNext releases it while waiting and drains it after taking a
	 * message; needsSynch callers acquire and release it to wait for the consumer.
	 */
	private SemaphoreCondition mNotRunning = new SemaphoreCondition(mLock, 1);
	private final MessageComparator mMessageComparator;
	private String mName;

	public MessageQueue(String name) {
		mName = name;
		mMessageComparator = null;
	}

	public MessageQueue(String name, MessageComparator comparator) {
		mName = name;
		mMessageComparator = comparator;
	}

	/**
	 * These helpers compare exact classes with equals, so a subclass instance does not count as
	 * its parent's type.
	 */
	public static boolean isOfType(final Class<?> klass, final Message message) {return klass.equals(message.getClass());}

	public static boolean isNotOfType(final Class<?> klass, final Message message) {return !klass.equals(message.getClass());}

	public static boolean rejects(MessageFilter filter, Message message) {return !filter.accept(message);}

	/**
	 * With a comparator, a message it calls equal to any queued message is refused. For example, a
	 * comparator that compares classes keeps at most one message of each class. The lock is
	 * reentrant, so calling this from addFirst or addLast while they hold the lock does not block.
	 */
	private boolean canAdd(Message msgObj) {
		if (mMessageComparator == null) return true;
		try {
			mLock.lock();
			if (mMessageList == null) return false;
			for (Message other : mMessageList) {
				if (!mMessageComparator.equal(msgObj, other)) continue;
				return false;
			}
			return true;
		} finally {mLock.unlock();}
	}

	private void filterMessageQueue(
			final boolean needsSynch,
			final MessageFilter keep,
			final MessageCallback consume) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			final LinkedList<Message> newList = new LinkedList<>();

			for (Message obj: mMessageList) {
				if (keep.accept(obj)) {
					newList.addLast(obj);
				}
				else {
					// consume runs under the lock for each dropped message, in queue order.
					consume.onMessage(obj);
				}
			}
			mMessageList.clear();
			mMessageCount.drainPermits();
			if (needsSynch) {
				// wait for current task to finish
				mNotRunning.acquire();
				mNotRunning.release();
			}
			// Permits were drained along with the list and are now re-released once per kept
			// message. For example, with five queued and three kept, the count ends at three.
			for (int idx = newList.size(); idx-- > 0; ) mMessageCount.release();
			// Kept messages go in at the head, in their original order.
			mMessageList.addAll(0, newList);
		} finally {mLock.unlock();}
	}

	/**
	 *
	 * @param obj to insert
	 * @return true if the queue didn't contain the object
	 *	false if object was discarded
	 */
	public boolean addFirst(Message obj) {
		try {
			mLock.lock();
			if (mMessageList == null) return false;
			if (!canAdd(obj)) return false;
			// At the head, so getNext returns this before any older message.
			mMessageList.add(0, obj);
			mMessageCount.release();
			return true;
		} finally {mLock.unlock();}
	}

	/**
	 * Unlike addFirst, this gives the caller no sign that the message was dropped, either in dummy
	 * mode or as a duplicate.
	 */
	public void addLast(Message obj) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			if (!canAdd(obj)) return;
			mMessageList.add(obj);
			mMessageCount.release();
		} finally {mLock.unlock();}
	}

	public void clear(
			final boolean needsSynch,
			final MessageCallback consume) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			// Every message is passed to consume before the list and its permits are emptied.
			for (Message obj: mMessageList) {
				consume.onMessage(obj);
			}
			mMessageList.clear();
			mMessageCount.drainPermits();
			if (needsSynch) {
				// wait for current task to finish
				mNotRunning.acquire();
				mNotRunning.release();
			}
		} finally {mLock.unlock();}
	}

	public boolean contains(final MessageFilter matches) {
		try {
			mLock.lock();
			if (mMessageList == null) return false;
			for (Message msgObj: mMessageList) {
				if (matches.accept(msgObj)) return true;
			}
			return false;
		} finally {mLock.unlock();}
	}

	/**
	 * Iterate all messages in message queue with filter. (for debug purposes only)
	 */
	public void debugIterate(MessageFilter handler) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			for (Message msg: mMessageList) {
				// The filter's return value is ignored.
				handler.accept(msg);
			}
		} finally {mLock.unlock();}
	}

	/**
	 * No method of this class sets the list back, so dummy mode lasts for the life of the queue.
	 */
	public void enteryDummyMode() {
		try {
			mLock.lock();
			mMessageList = null;
		} finally {mLock.unlock();}
	}

	/**
	 * Returns the live list without locking, and null in dummy mode. Callers wrap its use in lock
	 * and unlock; prioritize replaces the list object.
	 */
	public List<Message> getList() {return mMessageList;}

	public String getName() {return mName;}

	public Message getNext() {
		try {
			mLock.lock();
			if (mMessageList == null) return null;
			// Signals needsSynch waiters that the consumer has finished its previous message and
			// is back waiting.
			mNotRunning.release();

			// A permit can be acquired while the list is empty; the loop then logs a warning and
			// waits again.
			do {
				mMessageCount.acquire();
				if (mMessageList.isEmpty()) Log.w(TAG, "Message queue out of synch. Acquried empty message list.");
			} while (mMessageList.isEmpty());

			final Message msg = mMessageList.remove(0);
			// The message is returned only if draining mNotRunning reports permits. Otherwise
			// execution falls through to return null, with the message already taken off the list.
			if (mNotRunning.drainPermits() > 0) return msg;
		} finally {mLock.unlock();}

		return null;
	}

	/**
	 * Every lock call needs a matching unlock, since the reentrant lock counts each acquisition.
	 */
	public void lock() {mLock.lock();}

	public boolean isEmpty() {
		try {
			mLock.lock();
			return (mMessageList == null || mMessageList.isEmpty());
		} finally {mLock.unlock();}
	}

	public boolean isInDummyMode() {
		try {
			mLock.lock();
			return mMessageList == null;
		} finally {mLock.unlock();}
	}

	public void keepAllByType(
			final Class<?> klass,
			boolean needsSynch,
			final MessageCallback consume) {
		// Keeps only messages whose exact class is klass; all others go to consume.
		MessageFilter matches = message -> isOfType(klass, message);
		filterMessageQueue(needsSynch, matches, consume);
	}

	/**
	 * Moves the messages accepted by the filter to the front of the queue, keeping their order.
	 */
	public void prioritize(final MessageFilter handler) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			final LinkedList<Message> important = new LinkedList<>();
			final LinkedList<Message> unimportant = new LinkedList<>();
			for (Message obj: mMessageList) {
				if (handler.accept(obj)) {
					important.add(obj);
				}
				else {
					unimportant.add(obj);
				}
			}
			// The message count stays the same, because no message is added or removed; only the
			// order changes.
			important.addAll(unimportant);
			mMessageList = important;
		} finally {mLock.unlock();}
	}

	public void remove(MessageFilter condition, MessageCallback action) {
		// Messages the condition accepts are consumed and the rest are kept. This never waits for
		// the consumer.
		final MessageFilter keep = message -> rejects(condition, message);
		filterMessageQueue(false, keep, action);
	}

	public void removeAllByType(
			final Class<?> klass,
			boolean needsSynch,
			final MessageCallback consume) {
		// The inverse of keepAllByType: messages of exactly klass are consumed and subclasses
		// stay.
		final MessageFilter matches = message -> isNotOfType(klass, message);
		filterMessageQueue(needsSynch, matches, consume);
	}

	/**
	 * Remove object from queue.
	 */
	public void remove(Message obj) {
		try {
			mLock.lock();
			if (mMessageList == null) return;
			// The list removes by equals. One permit is taken back without blocking, and only if a
			// message was actually removed.
			if (mMessageList.remove(obj)) mMessageCount.tryAcquire();
		} finally {mLock.unlock();}
	}

	public int size() {
		try {
			mLock.lock();
			if (mMessageList == null) return 0;
			return mMessageList.size();
		} finally {mLock.unlock();}
	}

	public void unlock() {
		mLock.unlock();
	}
	public interface MessageCallback {
		void onMessage(Message message);
	}

	/**
	 * Used by canAdd to decide whether a new message duplicates a queued one.
	 */
	public interface MessageComparator {
		boolean equal(Message a, Message b);
	}

	public interface MessageFilter {
		boolean accept(Message message);
	}
}
