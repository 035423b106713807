package se.synenia.media.reader.thread;

/**
 * A unit of work run by {@link Dispatch} or a {@link WorkerThread}: it can be stopped while it runs
 * and tells afterwards whether it completed successfully.
 */
public interface Task extends Runnable {
	boolean completedSuccessfully();

	void stop();
}
