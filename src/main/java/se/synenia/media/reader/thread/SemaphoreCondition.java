package se.synenia.media.reader.thread;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A counting semaphore kept under a {@link ReentrantLock}: waiting for a permit releases the lock
 * until another thread hands one back, so the queue's lock may be held while waiting.
 */
public class SemaphoreCondition {
	private final ReentrantLock mLock;
	private final Condition mAvailable;
	private int mPermits;

	public SemaphoreCondition(final ReentrantLock lock, final int permits) {
		mLock = lock;
		mAvailable = lock.newCondition();
		mPermits = permits;
	}

	public void acquire() {
		mLock.lock();
		try {
			while (mPermits <= 0) mAvailable.awaitUninterruptibly();
			mPermits--;
		} finally {mLock.unlock();}
	}

	public boolean tryAcquire() {
		mLock.lock();
		try {
			if (mPermits <= 0) return false;
			mPermits--;
			return true;
		} finally {mLock.unlock();}
	}

	public void release() {
		mLock.lock();
		try {
			mPermits++;
			mAvailable.signal();
		} finally {mLock.unlock();}
	}

	public int drainPermits() {
		mLock.lock();
		try {
			final int drained = mPermits;
			mPermits = 0;
			return drained;
		} finally {mLock.unlock();}
	}
}
