/*
 * Runs queued Runnable jobs one at a time on its own thread, calling the init and finit hooks
 * around the loop. Callers enqueue jobs through addLast, which wraps each in a ThreadMessage and
 * drops a job equal to the one now running. The thread's run loop pulls messages through
 * processNextMessage and passes user messages to onMsg until a stop message arrives. startThread
 * and stopThread block on semaphores until the loop has started or ended. mCurrentMessage is
 * shared between the worker and callers, which read it while holding the queue lock.
 */
package se.synenia.media.reader.thread;

import android.util.Log;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * A worker thread.<br>
 * This separate thread is optimally a class that inherits a worker class that
 * needs to be executing in a thread context.<br>
 * 
 */
public abstract class WorkerThread implements Runnable {
    /**
     * Carries a job with type MSG_RUNNABLE; the duplicate check, getCurrentJob, the job filters
     * and the removal listeners look inside this message type only.
     */
    public static class ThreadMessage extends Message {
        public final Runnable mRunnable;

        public ThreadMessage(final Runnable aRunnable, final boolean aPriority) {
            super(MSG_RUNNABLE, aPriority);
            mRunnable = aRunnable;
        }
    }

    /**
     * Carries a job with type MSG_RUNNABLE_INTERRUPT; onMsg runs it like a ThreadMessage, but the
     * filters, duplicate check and removal listeners skip it because they test for ThreadMessage.
     */
    public static class MessageInterrupt extends Message {
        public final Runnable mRunnable;

        public MessageInterrupt(final Runnable aRunnable, final boolean aPriority) {
            super(MSG_RUNNABLE_INTERRUPT, aPriority);
            mRunnable = aRunnable;
        }
    }

    /*
     * Predefined message types.
     */
    /**
     * The internal message for stopping the thread.
     */
    private static final int MSG_STOP_THREAD = 0;
    /**
     * A runnable job.
     */
    public static final int MSG_RUNNABLE = 1;
    /**
     * A runnable interrupt job.
     */
    public static final int MSG_RUNNABLE_INTERRUPT = 2;

    /**
     * Released once when run() exits; stopThread waits on it, so stopping returns only after the
     * loop has ended, though finit may still be running.
     */
    private final Semaphore mRunSemaphore;
    /**
     * Released right after init() returns; startThread waits on it, so the caller continues only
     * once the thread is initialised.
     */
    private final Semaphore mStartSemaphore;
    /**
     * Set when the stop message is handled; run() also checks it before each message.
     */
    private boolean mStopped;
    /**
     * True while the worker is inside mMessageQueue.getNext(), waiting for work.
     */
    private boolean mIdle;
    private final Thread mThread;
    private String mName;

    private static final String TAG = WorkerThread.class.getSimpleName();
    private final MessageQueue mMessageQueue;
    /**
     * Message the worker is handling, or null between messages; set and cleared by
     * processNextMessage.
     */
    private Message mCurrentMessage;
    /**
     * Decides whether two jobs are the same; the one-argument constructor uses instance identity.
     */
    private final JobComparator mJobComparator;

    public void addLast(final Runnable aRunnable) {
        // Enqueues at normal priority.
        addLast(aRunnable, false);
    }

    public void addLast(final List<Runnable> aRun) {
        // Holds the queue lock across the whole list so the jobs go in together; each inner
        // addLast also takes the lock.
        try {
            mMessageQueue.lock();
            for (final Runnable r : aRun) {
                addLast(r);
            }
        } finally {
            mMessageQueue.unlock();
        }
    }

    public void addLast(final Runnable aRunnable, final boolean aPriority) {
        try {
            mMessageQueue.lock();
            // Only the running job is compared here, under the lock; a null or non-job current
            // message never matches.
            if (mCurrentMessage instanceof ThreadMessage) {
                if (mJobComparator.equals(aRunnable, ((ThreadMessage) mCurrentMessage).mRunnable)) {
                    // The job is the one currently running; discard the duplicate.
                    return;
                }
            }
        } finally {
            mMessageQueue.unlock();
        }

        final ThreadMessage tMsg = new ThreadMessage(aRunnable, aPriority);
        // The message is added after the lock is released.
        mMessageQueue.addLast(tMsg);
        // synch() runs only when another thread enqueues; the worker adding to its own queue skips
        // it, since it is the thread that calls signalDone() on this message after running it.
        if (Thread.currentThread() != mThread) {
            tMsg.synch();
        }
    }
    
    public boolean containsJob(final JobFilter aFilter) {
        try {
            // The running job is checked first, then the waiting messages, both while the queue
            // lock is held.
            mMessageQueue.lock();

            final JobMessageFilter tFilter = new JobMessageFilter(aFilter);
            // A null or non-ThreadMessage current message is rejected by the filter.
            if (tFilter.accept(mCurrentMessage)) { return true; }

            return mMessageQueue.contains(tFilter);
        } finally {
            mMessageQueue.unlock();
        }
    }

    public void debugIterateMessageQueue(final MessageQueue.MessageFilter aFilter) {
        mMessageQueue.debugIterate(aFilter);
    }

    public Runnable getCurrentJob() {
        try {
            mMessageQueue.lock();
            // Returns null when the worker is between messages or handling a stop or interrupt
            // message.
            if (mCurrentMessage instanceof WorkerThread.ThreadMessage) {
                final WorkerThread.ThreadMessage tMsg = (WorkerThread.ThreadMessage) mCurrentMessage;
                return tMsg.mRunnable;
            } else {
                return null;
            }
        } finally {
            mMessageQueue.unlock();
        }
    }

    public int getQueueSize() {
        return mMessageQueue.size();
    }

    public String getThreadName() {
        return mThread.getName();
    }

    public void interrupt() {
        mThread.interrupt();
    }

    public boolean isCurrent() {
        return (Thread.currentThread() == mThread);
    }

    public boolean isIdle() {
        return mIdle;
    }

    public boolean isStopped() {
        return mStopped;
    }

    public void lowPriority() {
        mThread.setPriority(Thread.MIN_PRIORITY);
    }

    public void onMsg(final Message aMsg) {
        try {
            // Any Exception from a job is logged and swallowed here, so one failing job does not
            // end the loop; Errors are not caught.
            switch (aMsg.mType) {
                case MSG_RUNNABLE_INTERRUPT:
                    final MessageInterrupt tMsgI = (MessageInterrupt) aMsg;
                    tMsgI.mRunnable.run();
                    break;

                case MSG_RUNNABLE:
                    final ThreadMessage tMsgT = (ThreadMessage) aMsg;
                    tMsgT.mRunnable.run();
                    break;
                // Stop messages are handled in processNextMessage; other unknown types are
                // ignored.
                default:
                    break;
            }
        } catch (final Exception e) {
            Log.e("SampleApp", "WorkerThread(" + mName + ").onMsg(" + aMsg.mType + ") exception: ");
            Log.e("SampleApp", Log.getStackTraceString(e));
        }
    }

    public void prioritize(final JobFilter aFilter) {
        // Only ThreadMessage entries can match the wrapped filter.
        mMessageQueue.prioritize(new JobMessageFilter(aFilter));
    }

    /**
     * Returns false only for the stop message, which ends the run loop; a null result from
     * getNext, a handled message or a caught exception all return true.
     */
    public boolean processNextMessage() {
        try {
            // The thread name shows state in thread dumps: a "||" prefix while waiting for a
            // message and ">>" while working.
            mThread.setName("||" + mName);
            mIdle = true;
            mCurrentMessage = mMessageQueue.getNext();
            mIdle = false;
            mThread.setName(">>" + mName);

            if (mCurrentMessage == null) {
                // No message to process.
                return true;
            }

            // Let's see what the built-in message has to say...
            switch (mCurrentMessage.mType) {
                case MSG_STOP_THREAD:
                    Log.i(TAG, "WorkerThread " + mThread.getName() + ": STOPPING THREAD!");
                    mStopped = true;
                    return false;
                default:
                    // User message. Let the user do the same:
                    onMsg(mCurrentMessage);
            }
        } catch (final Exception e) {
            // getMessage() may be null, so it is turned into an empty string before the empty
            // check.
            final String lExceptionText = (e.getMessage() == null ? "" : e.getMessage());
            Log.e(TAG, "WorkerThread " + mThread.getName() + ": "
                    + (lExceptionText.isEmpty() ? "<No message>" : lExceptionText));
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            // Runs on every path, stop and exception included; mCurrentMessage is cleared before
            // signalDone(), so callers checking after the signal no longer see this message as
            // current.
            final Message tDone = mCurrentMessage;
            mCurrentMessage = null;
            if (tDone != null) { tDone.signalDone(); }
        }
        return true;
    }

    public void remove(final JobFilter aFilter, final OnJobRemovedListener aListener) {
        final JobMessageFilter tFilter = new JobMessageFilter(aFilter);

        // The listener gets the Runnable of each removed job message; other removed message types
        // are not reported.
        mMessageQueue.remove(tFilter, aMsg -> {
            if (aMsg instanceof ThreadMessage) {
                aListener.onJobRemoved(((ThreadMessage) aMsg).mRunnable);
            }
        });
    }

    @Override
    public void run() {
        try {
            init();
            mStartSemaphore.release();
            do {
                // Ends the loop if mStopped is already set before the next message is fetched.
                if (mStopped) { break; }
            } while (processNextMessage());
        } catch (final Exception e) {
            Log.e("SampleApp", "WorkerThread " + mThread.getName() + ": " + e.getMessage());
        } finally {
            // On exit the queue is switched to its dummy mode before stopThread is released, then
            // finit runs.
            mMessageQueue.enteryDummyMode();
            mRunSemaphore.release();
            finit();
        }
    }

    public void startThread() {
        mStopped = false;
        mThread.setName(">>" + mName);
        mThread.start();
        // Blocks the caller until init() has finished on the new thread; Thread.start throws if
        // called a second time, so an instance can be started once.
        mStartSemaphore.acquireUninterruptibly();
    }

    public void stopThread() {
        // Waiting jobs are dropped before the stop message is queued, so the stop is handled next
        // instead of after the backlog.
        clearMessageQueue();
        mMessageQueue.addLast(new Message(MSG_STOP_THREAD)); // Add a stop signal to the end
        // Sets the worker's interrupt flag, which a running job or a blocking wait can observe.
        mThread.interrupt(); // <-- Don't know if we should really do this here...
        // Blocks until run() has left its loop and released the semaphore.
        mRunSemaphore.acquireUninterruptibly();
    }

    public void clearMessageQueue() {
        // The first argument to clear is true only when called from a thread other than the
        // worker; this listener ignores removed messages.
        if (Thread.currentThread() == mThread) {
            mMessageQueue.clear(false, aMsg -> {
            });
        } else {
            mMessageQueue.clear(true, aMsg -> {
            });
        }
    }

    public void clearMessageQueue(final OnJobRemovedListener aClearListener) {
        if (Thread.currentThread() == mThread) {
            // Same split on the calling thread as clearMessageQueue(), but each removed job
            // message's Runnable is passed to the listener.
            mMessageQueue.clear(false, aMsg -> {
                if (aMsg instanceof ThreadMessage) {
                    aClearListener.onJobRemoved(((ThreadMessage) aMsg).mRunnable);
                }
            });
        } else {
            mMessageQueue.clear(true, aMsg -> {
                if (aMsg instanceof ThreadMessage) {
                    aClearListener.onJobRemoved(((ThreadMessage) aMsg).mRunnable);
                }
            });
        }
    }

    public void stopThread(final OnJobRemovedListener aClearListener) {
        // Same as stopThread() but reports every cleared job to the listener before the stop
        // message is queued.
        clearMessageQueue(aClearListener);
        mMessageQueue.addLast(new Message(MSG_STOP_THREAD)); // Add a stop signal to the end
        mThread.interrupt(); // <-- Don't know if we should really do this here...
        mRunSemaphore.acquireUninterruptibly();
    }

    /**
     * Creates but does not start the thread; jobs queued before startThread wait until the loop
     * runs. The initial "||" name marks it as idle.
     */
    public WorkerThread(final String aName) {
        mRunSemaphore = new Semaphore(0);
        mStartSemaphore = new Semaphore(0);
        mStopped = false;
        mCurrentMessage = null;
        mIdle = false;
        mName = aName;
        mThread = new Thread(this, "||" + mName);
        mMessageQueue = new MessageQueue(mName);
        // By default two jobs are the same only if they are the same instance.
        mJobComparator = (aRunnable1, aRunnable2) -> aRunnable1 == aRunnable2;
    }

    public WorkerThread(final String aName, final JobComparator aJobFinder) {
        mRunSemaphore = new Semaphore(0);
        mStartSemaphore = new Semaphore(0);
        mStopped = false;
        mCurrentMessage = null;
        mIdle = false;
        mName = aName;
        mThread = new Thread(this, "||" + mName);
        mJobComparator = aJobFinder;
        // Unlike the one-argument constructor, the queue gets an equality test: two ThreadMessages
        // are equal when aJobFinder says their jobs are, any other pair only when both are the
        // same message object.
        mMessageQueue = new MessageQueue(mName, (aThis, aOther) -> {
            if (aThis instanceof ThreadMessage && aOther instanceof ThreadMessage) {
                final ThreadMessage tm1 = (ThreadMessage) aThis;
                final ThreadMessage tm2 = (ThreadMessage) aOther;
                return mJobComparator.equals(tm1.mRunnable, tm2.mRunnable);
            }
            return aThis == aOther;
        });
    }

    /**
     * The start-up of this thread.
     */
    public abstract void init();
    /**
     * The tear-down of this thread.
     */
    public abstract void finit();

    /**
     * A listener that listens to where job has been removed.<br>
     * These jobs have not been run.
     */
    public static interface OnJobRemovedListener {
        /**
         * A job has been removed.
         * 
         * @param aJob the removed job
         */
        void onJobRemoved(Runnable aJob);
    }

    /**
     * Adapts a JobFilter to queue messages: a ThreadMessage is tested by its Runnable; any other
     * message, null included, is rejected.
     */
    public static class JobMessageFilter implements MessageQueue.MessageFilter {
        private final JobFilter mJobFilter;

        public JobMessageFilter(final JobFilter aJobFilter) {
            mJobFilter = aJobFilter;
        }

        @Override
        public boolean accept(final Message aMsg) {
            if (aMsg instanceof ThreadMessage) {
                final Runnable r = ((ThreadMessage) aMsg).mRunnable;
                return mJobFilter.accept(r);
            } else { return false; }
        }

    }
}
