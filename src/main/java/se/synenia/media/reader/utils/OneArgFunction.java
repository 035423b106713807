/*
 * A single-method callback type that takes one value and returns nothing.
 */
package se.synenia.media.reader.utils;

@FunctionalInterface
public interface OneArgFunction<One> {
	void apply(One one);
}
