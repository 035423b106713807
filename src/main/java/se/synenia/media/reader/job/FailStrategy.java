package se.synenia.media.reader.job;

/**
 * What a job does when its request failed; {@code statusCode} is the HTTP status or a job's own code.
 */
public interface FailStrategy {
    void invoke(int statusCode);
}
