/*
 * Builds a Range from two flag bits: bit 1 gives start 0 instead of defaultValue, and bit 2 gives
 * end Long.MAX_VALUE instead of 0; flags 3 gives 0 to Long.MAX_VALUE.
 */
package unnamed;

/**
     Factory for creating [Range] instances.

 */
public final class RangeFactory {
    public static final SmallObjectPool smallPool = new SmallObjectPool(8);

    public static final LargeObjectPool largePool = new LargeObjectPool(8);

    public static Range createRange(int flags, long defaultValue) {
        long start = (flags & 1) != 0 ? 0L : defaultValue;
        long end = (flags & 2) != 0 ? Long.MAX_VALUE : 0L;
        return new Range(start, end);
    }
}
