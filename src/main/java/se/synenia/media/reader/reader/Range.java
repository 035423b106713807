/*
 * Value type for a span of character positions, equal by its two ends.
 */
package se.synenia.media.reader.reader;

/**
 * A half-open range [start, end) of character positions in a text.
 */
public class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * For example, [3, 7) has length 4 and [3, 3) has length 0.
     */
    public int length() {
        return end - start;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;
        Range range = (Range) o;
        return start == range.start && end == range.end;
    }

    @Override
    public int hashCode() {
        // Matches equals: [2, 5) hashes to 31 * 2 + 5 = 67.
        return 31 * start + end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + ")";
    }
}
