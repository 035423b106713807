package se.synenia.media.reader.thread;

/**
 * Picks jobs of a {@link WorkerThread}'s queue, e.g. to prioritize or remove them.
 */
public interface JobFilter {
	boolean accept(Runnable job);
}
