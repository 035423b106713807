/*
 * A callback that takes two values and returns nothing.
 */
package se.synenia.media.reader.utils;

@FunctionalInterface
public interface TwoArgFunction<One, Two> {
	void apply(One one, Two two);
}
