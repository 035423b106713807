package unnamed;

/** String helpers shared by the decompiled code. */
public final class HashUtils {
    private HashUtils() {}

    /** [prefix] followed by [value], e.g. the id "res:42" of a resource. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /** One step of a data class hash: ([hash] + the hash of [value]) * [multiplier]. */
    public static int mixHash(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
