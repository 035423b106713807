/*
 * Mutable closed range [mMin, mMax] of doubles that can grow to cover values, clamp or test
 * values, and travel through an Android Parcel. The fields are public and the setters do no
 * checking, so min may exceed max; isValid reports whether it does.
 */
package se.synenia.media.reader.math;

import android.os.Parcel;
import android.os.Parcelable;

import se.synenia.media.reader.utils.MathUtils;

public class Interval implements Parcelable {
    /**
     * Grows the range only as far as needed to include val. A default Interval starts at [0, 0],
     * so expand(5) gives [0, 5], while new Interval(5) followed by expand(8) gives [5, 8].
     */
    public final void expand(double val) {
        if (val < this.mMin)
            this.mMin = val;
        if (val > this.mMax)
            this.mMax = val;
    }

    public final double clamp(double val) {
        // Delegates to MathUtils.clamp with this range's bounds.
        return MathUtils.clamp(val, mMin, mMax);
    }

    public final double clampMax(double val) {
        return Math.min(val, mMax);
    }

    public final boolean isInside(double d) {
        return mMin <= d && d <= mMax;
    }

    public final boolean isValid() {
        return mMin <= mMax;
    }

    public double mMin = 0;
    public double mMax = 0;
    public Interval() {}
    public Interval(Interval interval) { mMin = interval.mMin; mMax = interval.mMax; }
    public Interval(double min, double max) { mMin = min; mMax = max; }
    public Interval(double valOrMin) { mMin = valOrMin; mMax = valOrMin; }
    public final void set(double min, double max) { mMin = min; mMax = max; }
    public final void set(Interval interval) { mMin = interval.mMin; mMax = interval.mMax; }
    public final void setMin(double min) { mMin = min; }
    public final void setMax(double max) { mMax = max; }
    public final double getMin() { return mMin; }
    public final double getMax() { return mMax; }

    @Override
    public String toString() {
        return "[" + mMin + ", " + mMax + "]";
    }

    /* Android parcelable stuff */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, min then max, must match the reads in the Parcel constructor.
        dest.writeDouble(this.mMin);
        dest.writeDouble(this.mMax);
    }

    public static final Creator<Interval> CREATOR = new Creator<Interval>() {
        @Override
        public Interval createFromParcel(Parcel in) {
            return new Interval(in);
        }

        @Override
        public Interval[] newArray(int size) {
            return new Interval[size];
        }
    };

    public Interval(Parcel in) {
        this.mMin = in.readDouble();
        this.mMax = in.readDouble();
    }
}
