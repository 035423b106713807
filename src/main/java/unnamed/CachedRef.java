/*
 * Mutable holder for a single Y2 value, which stays null until something assigns it.
 */
package unnamed;

public final class CachedRef {
    public Y2 value;
}
