package unnamed;

/** Steps of the generated hashCode/toString of data classes. */
public final class SharedUtils {
    private SharedUtils() {}

    /** ([hash] + the hash of [value]) * [multiplier]. */
    public static int hashFloat(int hash, float value, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    /** Appends [value] and [suffix] to [builder] and returns the text. */
    public static String finishWithLong(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
