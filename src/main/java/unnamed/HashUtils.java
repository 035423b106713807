package unnamed;

/** String helpers shared by the decompiled code. */
public final class HashUtils {
    private HashUtils() {}

    /** [prefix] followed by [value], e.g. the id "res:42" of a resource. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
