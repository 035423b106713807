package se.synenia.media.reader.thread;

/**
 * Handle of a task given to {@link Dispatch}: its state, and a way to cancel it before or while it runs.
 */
public interface TaskHandler {
	void cancel();

	boolean isCancelled();

	boolean isDone();

	boolean isInQueue();

	boolean isRunning();
}
