package se.synenia.media.reader.thread;

import java.util.concurrent.Semaphore;

/**
 * A message of a {@link MessageQueue}. The sender of a priority message waits in {@link #synch()}
 * until the queue's thread has handled it ({@link #signalDone()}).
 */
public class Message {
	public final int mType;
	public final boolean mPriority;
	private final Semaphore mDone = new Semaphore(0);

	public Message(final int type) {
		this(type, false);
	}

	public Message(final int type, final boolean priority) {
		mType = type;
		mPriority = priority;
	}

	public void synch() {
		if (!mPriority) return;
		mDone.acquireUninterruptibly();
		mDone.release();
	}

	public void signalDone() {
		mDone.release();
	}
}
