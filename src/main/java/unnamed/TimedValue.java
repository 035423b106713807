/*
 * TimeBase subclass adding one mutable field, elapsedNanos.
 */
package unnamed;

public final class TimedValue extends TimeBase {
    public long elapsedNanos;
}
