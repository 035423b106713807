/*
 * Pairs a user agent string with a list of used dates, and bases equality, hashing and the text
 * form on both values.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        // Only userAgent is rejected when null. usedDates is stored unchecked, so equals and
        // hashCode need it to be non-null.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof HeartBeatResult) {
            HeartBeatResult that = (HeartBeatResult) o;
            return this.userAgent.equals(that.userAgent) && this.usedDates.equals(that.usedDates);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The userAgent hash is XOR-ed with 1000003, multiplied by 1000003, and then XOR-ed with
        // the list's hash.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
