package se.synenia.media.reader.thread;

/**
 * Tells whether two jobs of a {@link WorkerThread} do the same work, so that a duplicate is not queued.
 */
public interface JobComparator {
	boolean equals(Runnable job, Runnable other);
}
