package unnamed;

/**
 * A test on one value (used by the reader's sentence splitting).
 */
public interface Condition<T> {
    boolean apply(T value);
}
