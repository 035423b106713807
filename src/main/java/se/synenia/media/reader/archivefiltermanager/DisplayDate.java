/*
 * Immutable wrapper around a Joda LocalDate that may be absent, so a date slot can be compared or
 * checked for a value without null checks at the call site. NoValue holds null, Now takes today's
 * date in the default time zone, and wrap picks between Value and NoValue.
 */
package se.synenia.media.reader.archivefiltermanager;

import java.util.Objects;

import org.joda.time.LocalDate;

public final class DisplayDate {
    public final LocalDate date;

    private DisplayDate(LocalDate date) {
        this.date = date;
    }

    public static DisplayDate NoValue() {
        return new DisplayDate(null);
    }

    public static DisplayDate Now() {
        return new DisplayDate(LocalDate.now());
    }

    public static DisplayDate Value(LocalDate date) {
        return new DisplayDate(date);
    }

    public static DisplayDate wrap(LocalDate date) {
        return date != null ? Value(date) : NoValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DisplayDate.class != o.getClass()) return false;
        DisplayDate that = (DisplayDate) o;
        // Two NoValue instances are equal because both dates are null, and hashCode agrees with
        // this.
        return Objects.equals(date, that.date);
    }

    public boolean hasValue() {
        return date != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date);
    }

    @Override
    public String toString() {
        return "DisplayDate{" +
                "date=" + date +
                '}';
    }
}
