package unnamed;

/** String and hash helpers shared by the decompiled code. */
public final class HashUtils {
    private HashUtils() {}

    /** [prefix] followed by [value], e.g. the id "res:42" of a resource. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** One step of a data class's hash: adds [value]'s hash (0 for null) to [hash], times [multiplier]. */
    public static int hashStep(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
