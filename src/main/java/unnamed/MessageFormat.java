package unnamed;

/** Joins strings and values in order (the decompiled code's outlined string concatenations). */
public final class MessageFormat {
    private MessageFormat() {}

    public static String format(Object... parts) {
        return join(parts);
    }

    public static String concat(Object... parts) {
        return join(parts);
    }

    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
