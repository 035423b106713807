/*
 * Stand-in for the desugaring library's j$.time.format.DateTimeFormatterBuilder (the name Android's
 * core library desugaring gives java.time.format.DateTimeFormatterBuilder; not served). Hands on to
 * java.time.format.DateTimeFormatterBuilder; only the members the callers use.
 */
package j$.time.format;

import java.time.format.DateTimeFormatter;

public final class DateTimeFormatterBuilder {
    private final java.time.format.DateTimeFormatterBuilder builder = new java.time.format.DateTimeFormatterBuilder();

    public DateTimeFormatterBuilder parseCaseInsensitive() {
        builder.parseCaseInsensitive();
        return this;
    }

    public DateTimeFormatterBuilder appendOffset(String pattern, String noOffsetText) {
        builder.appendOffset(pattern, noOffsetText);
        return this;
    }

    public DateTimeFormatterBuilder appendOffsetId() {
        builder.appendOffsetId();
        return this;
    }

    public DateTimeFormatter toFormatter() {
        return builder.toFormatter();
    }
}
