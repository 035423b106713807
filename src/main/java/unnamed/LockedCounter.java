/*
 * Holder of an int count and a ReentrantLock; nothing here acquires the lock.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {
        public int count;
        public final ReentrantLock lock = new ReentrantLock();

        public LockedCounter() {
        }
    }
