package unnamed;

public final class StringJoin {
    private StringJoin() {
    }

    /** Joins the parts in order, without separator. */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
