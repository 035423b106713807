package unnamed;

import java.util.function.Predicate;

/**
 * java.util.function.Predicate over the characters of a text (boxed, untyped as in its callers).
 */
public interface CharPredicate extends Predicate<Object> {
}
