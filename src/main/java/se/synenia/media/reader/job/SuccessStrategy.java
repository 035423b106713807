package se.synenia.media.reader.job;

/**
 * What a job does with its response once its request succeeded.
 */
public interface SuccessStrategy<T> {
    void invoke(T response);
}
