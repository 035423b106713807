package unnamed;

/** Tells whether a value is to be kept. */
public interface ValuePredicate<T> {
    /**
     * True keeps the value, false drops it.
     */
    boolean apply(T value);
}
