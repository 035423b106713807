package se.synenia.media.reader.utils;

/**
 * An action that takes a parameter; run without one it gets null.
 */
@FunctionalInterface
public interface ParametrizedRunnable<Param> {
	void run(Param param);

	default void run() {
		run(null);
	}
}
