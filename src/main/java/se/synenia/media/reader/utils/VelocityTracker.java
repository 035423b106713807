/*
 * Estimates how fast a drag was moving at release from a short history of timestamped positions.
 * Positions enter an eight-slot ring buffer from raw MotionEvents passed to onTouchEvent and from
 * scroll deltas delivered through the TouchTracker listener, and each is stamped with
 * SystemClock.elapsedRealtime when stored. On release, either ACTION_UP or the last tracked
 * pointer lifting, the buffer finds the position timeWindow seconds before its newest sample,
 * interpolating if needed, and divides the displacement by the elapsed time. The result goes to
 * the Callback. The trackingEnabled and validSession flags decide what is recorded, and a new
 * gesture, a second finger or a tracking toggle clears the buffer.
 */
package se.synenia.media.reader.utils;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Locale;

import se.synenia.media.reader.math.Vector;

public class VelocityTracker implements TouchTracker.Listener {
    /**
     * Receives the release velocity in position units per second, along with the tracking flag in
     * force at that moment.
     */
    public interface Callback {
        void onActionUp(double velocityX, double velocityY, boolean trackingEnabled);
    }

    // Ring buffer, the oldest sample is overwritten when new comes in and max size is reached.
    public static class PositionSampleArray {
        /**
         * All eight slot objects are allocated once and reused, so add never allocates and an
         * overwritten slot changes in place.
         */
        private final PositionSample[] mSamples = new PositionSample[8];

        private int mSize = 0; // Number of samples in array, 0 up to mSamples.length
        private int mEnd = 0; // Index where the next sample is written

        public PositionSampleArray() {
            for (int i = 0; i < mSamples.length; ++i) {
                mSamples[i] = new PositionSample();
            }
        }

        public void clear() {
            mSize = 0;
            mEnd = 0;
        }

        public final void add(Vector p) {
            add(p.x, p.y);
        }

        /**
         * The timestamp is taken when add runs, not from the event, so samples added within the
         * same millisecond share one mTime, which getSampleByTime has to handle.
         */
        public final void add(double x, double y) {
            // Copy values to array
            PositionSample s = mSamples[mEnd];
            s.x = x;
            s.y = y;
            s.mTime = SystemClock.elapsedRealtime();
            // Advancing mEnd past the last slot wraps to 0, so after eight adds the ninth
            // overwrites the oldest sample while mSize stays at 8.
            mEnd = (mEnd + 1) % mSamples.length;
            if (mSize < mSamples.length) {
                mSize++;
            }
        }

        /**
         * Takes the newest sample as the end and the position deltaTime seconds earlier as the
         * start, then divides the displacement by their time gap; velocity is left at zero when
         * the buffer is empty or the gap is zero.
         */
        public final void getMeanVelocitySince(Vector velocity, double deltaTime) { // deltaTime in seconds, returns velocity in units / second
            velocity.x = 0;
            velocity.y = 0;
            if (mSize == 0) {
                return;
            }

            // With a single stored sample this returns that position stamped at the target time,
            // so the displacement and therefore the velocity come out as zero.
            PositionSample startS = getSampleByTime(deltaTime);
            if (startS == null) {
                return;
            }

            // Index of the newest sample, one slot behind the write position.
            int startI = MathUtils.mod(mEnd - 1, mSamples.length);

            PositionSample endS = mSamples[startI];

            // Compare mTime of last and mTime of first sample
            if (endS.mTime == startS.mTime) {
                return; // Avoid division by 0
            }

            // Example: start x=100 at 4900 ms and end x=160 at 5000 ms give dt = 0.1 s and
            // velocity.x = 600 per second.
            double dt = (endS.mTime - startS.mTime) / 1000.0; // Seconds

            velocity.x = (endS.x - startS.x) / dt;
            velocity.y = (endS.y - startS.y) / dt;

            // Non-finite results are logged and replaced by zero so the callback never receives
            // NaN or Infinity.
            if(Double.isNaN(velocity.x)) {
                Log.e(getTag(), "velocity.x = NaN = (" + endS.x + " - " + startS.x + ") / " + dt);
                velocity.x = 0;
            }

            if(Double.isInfinite(velocity.x)) {
                Log.e(getTag(), "velocity.x = Infinity = (" + endS.x + " - " + startS.x + ") / " + dt);
                velocity.x = 0;
            }

            if(Double.isNaN(velocity.y)) {
                Log.e(getTag(), "velocity.y = NaN = (" + endS.y + " - " + startS.y + ") / " + dt);
                velocity.y = 0;
            }

            if(Double.isInfinite(velocity.y)) {
                Log.e(getTag(), "velocity.y = Infinity = (" + endS.y + " - " + startS.y + ") / " + dt);
                velocity.y = 0;
            }
        }

        public final int getSize() {
            return mSize;
        }

        /**
         * Returns the buffer's own slot rather than a copy, so a later add can overwrite its
         * fields once the ring wraps.
         */
        public PositionSample getFirstSample() {
            if (mSize == 0) {
                return null;
            }
            int i = MathUtils.mod(mEnd - mSize, mSamples.length);
            return mSamples[i];
        }

        /**
         * Like getFirstSample, this hands out a live slot that will be reused.
         */
        public PositionSample getLastSample() {
            if (mSize == 0) {
                return null;
            }

            int i = MathUtils.mod(mEnd - 1, mSamples.length);
            return mSamples[i];
        }

        /**
         * Returns either a stored slot or a new sample stamped with the target time; callers must
         * not rely on which, and only a new sample has its non-finite coordinates zeroed.
         */
        private PositionSample getSampleByTime(double deltaTime) {
            if (mSize == 0) {
                return null;
            }

            int iEnd = MathUtils.mod(mEnd - 1, mSamples.length);

            // Example: newest at 5000 ms and deltaTime 0.1 give targetMillis = 4900.
            long targetMillis = mSamples[iEnd].mTime - (long)(deltaTime * 1000);

            int iFirst = MathUtils.mod(mEnd - mSize, mSamples.length);
            if(mSize == 1) {
                PositionSample r = new PositionSample();
                r.x = mSamples[iFirst].x;
                r.y = mSamples[iFirst].y;
                r.mTime = targetMillis;

                if(Double.isNaN(r.x)) {
                    Log.e(VelocityTracker.getTag(), "r.x = NaN = first sample.x");
                    r.x = 0;
                }

                if(Double.isInfinite(r.x)) {
                    Log.e(VelocityTracker.getTag(), "r.x = Infinity = first sample.x");
                    r.x = 0;
                }

                if(Double.isNaN(r.y)) {
                    Log.e(VelocityTracker.getTag(), "r.y = NaN = first sample.y");
                    r.y = 0;
                }

                if(Double.isInfinite(r.y)) {
                    Log.e(VelocityTracker.getTag(), "r.y = Infinity = first sample.y");
                    r.y = 0;
                }

                return r;
            }
            // Walks backwards from the newest sample; the loop ends on an exact time match, on the
            // first sample older than the target, or with iLast at the oldest sample.
            int iLast = iFirst;
            for(int i = 0; i < mSize; ++i) {
                iLast = MathUtils.mod(iEnd - i, mSamples.length);
                if(mSamples[iLast].mTime == targetMillis) {
                    // Found an exact sample
                    if(Double.isNaN(mSamples[iLast].x)) {
                        Log.e(VelocityTracker.getTag(), "sample.x = NaN = explicit sample");
                    }

                    if(Double.isInfinite(mSamples[iLast].x)) {
                        Log.e(VelocityTracker.getTag(), "sample.x = Infinity = explicit sample");
                    }

                    if(Double.isNaN(mSamples[iLast].y)) {
                        Log.e(VelocityTracker.getTag(), "sample.y = NaN = explicit sample");
                    }

                    if(Double.isInfinite(mSamples[iLast].y)) {
                        Log.e(VelocityTracker.getTag(), "sample.y = Infinity = explicit sample");
                    }

                    return mSamples[iLast];
                }
                if(mSamples[iLast].mTime < targetMillis) {
                    // Found the first sample older than requested, interpolate from it and a newer one
                    break;
                }
            }
            // This case arises when the walk stops at once on the newest sample, which can only be
            // older than the target when deltaTime is negative.
            if(iLast == iEnd) {
                // If even the newest sample is older than requested we use that
                PositionSample r = new PositionSample();
                r.x = mSamples[iEnd].x;
                r.y = mSamples[iEnd].y;
                r.mTime = targetMillis;

                if(Double.isNaN(r.x)) {
                    Log.e(VelocityTracker.getTag(), "r.x = NaN = last sample.x");
                    r.x = 0;
                }

                if(Double.isInfinite(r.x)) {
                    Log.e(VelocityTracker.getTag(), "r.x = Infinity = last sample.x");
                    r.x = 0;
                }

                if(Double.isNaN(r.y)) {
                    Log.e(VelocityTracker.getTag(), "r.y = NaN = last sample.y");
                    r.y = 0;
                }

                if(Double.isInfinite(r.y)) {
                    Log.e(VelocityTracker.getTag(), "r.y = Infinity = last sample.y");
                    r.y = 0;
                }

                return r;
            }
            // The walk ran through every sample without finding one older than the target, so the
            // oldest sample is the best start available.
            if (mSamples[iLast].mTime > targetMillis) {
                // No sample is older than requested, use the oldest one
                return mSamples[iLast];
            }
            // iNext is the sample just newer than iLast; samples sharing iLast's millisecond are
            // skipped so the interpolation denominator is not zero.
            int iNext = MathUtils.mod(iLast + 1, mSamples.length);
            while (mSamples[iNext].mTime == mSamples[iLast].mTime && inBounds(iNext) && iNext != iLast) {
                iNext = MathUtils.mod(iNext + 1, mSamples.length);
            }
            // Without a distinct newer sample inside the stored range, the older position is used
            // as is.
            if (!inBounds(iNext) || iNext == iLast) {
                // If nothing to interpolate with we just return the one closest in time
                PositionSample r = new PositionSample();
                r.x = mSamples[iLast].x;
                r.y = mSamples[iLast].y;
                r.mTime = targetMillis;
                return r;
            }

            // Interpolate the position between the older and the newer sample around the requested time
            double deltaXStartEnd = mSamples[iLast].x - mSamples[iNext].x;
            double deltaYStartEnd = mSamples[iLast].y - mSamples[iNext].y;

            double deltaTimeStartEnd = mSamples[iNext].mTime - mSamples[iLast].mTime;
            double deltaTimeTargetEnd = mSamples[iNext].mTime - targetMillis;

            // Example: older x=10 at 1000 ms, newer x=30 at 1020 ms, target 1005 gives factor
            // 15/20 = 0.75 and r.x = 30 + (-20 * 0.75) = 15.
            double interpolationFactor = (double)deltaTimeTargetEnd / (double)deltaTimeStartEnd;
            PositionSample r = new PositionSample();
            r.x = mSamples[iNext].x + deltaXStartEnd * interpolationFactor;
            r.y = mSamples[iNext].y + deltaYStartEnd * interpolationFactor;
            r.mTime = targetMillis;

            // The extra log lines record the indices and times used, so a bad interpolation can be
            // traced from the log alone.
            if(Double.isNaN(r.x)) {
                Log.e(VelocityTracker.getTag(), "r.x = NaN = " + mSamples[iNext].x + " + " + deltaXStartEnd + " * " + interpolationFactor);
                Log.e(VelocityTracker.getTag(), "iEnd = " + iNext + ", iStart = " + iLast + ", samples.length = " + mSamples.length + ", size = " + mSize + ", iFirst = " + iFirst + ", iLast = " + iEnd );
                Log.e(VelocityTracker.getTag(), "eT = " + mSamples[iNext].mTime + ", sT = " + mSamples[iLast].mTime );
                r.x = 0;
            }

            if(Double.isInfinite(r.x)) {
                Log.e(VelocityTracker.getTag(), "r.x = Infinity = " + mSamples[iNext].x + " + " + deltaXStartEnd + " * " + interpolationFactor);
                Log.e(VelocityTracker.getTag(), "iEnd = " + iNext + ", iStart = " + iLast + ", samples.length = " + mSamples.length + ", size = " + mSize + ", iFirst = " + iFirst + ", iLast = " + iEnd );
                Log.e(VelocityTracker.getTag(), "eT = " + mSamples[iNext].mTime + ", sT = " + mSamples[iLast].mTime );
                r.x = 0;
            }

            if(Double.isNaN(r.y)) {
                Log.e(VelocityTracker.getTag(), "r.y = NaN = " + mSamples[iNext].y + " + " + deltaYStartEnd + " * " + interpolationFactor);
                Log.e(VelocityTracker.getTag(), "iEnd = " + iNext + ", iStart = " + iLast + ", samples.length = " + mSamples.length + ", size = " + mSize + ", iFirst = " + iFirst + ", iLast = " + iEnd );
                Log.e(VelocityTracker.getTag(), "eT = " + mSamples[iNext].mTime + ", sT = " + mSamples[iLast].mTime );
                r.y = 0;
            }

            if(Double.isInfinite(r.y)) {
                Log.e(VelocityTracker.getTag(), "r.y = Infinity = " + mSamples[iNext].y + " + " + deltaYStartEnd + " * " + interpolationFactor);
                Log.e(VelocityTracker.getTag(), "iEnd = " + iNext + ", iStart = " + iLast + ", samples.length = " + mSamples.length + ", size = " + mSize + ", iFirst = " + iFirst + ", iLast = " + iEnd );
                Log.e(VelocityTracker.getTag(), "eT = " + mSamples[iNext].mTime + ", sT = " + mSamples[iLast].mTime );
                r.y = 0;
            }
            return r;
        }

        // Checks whether an index lies within the range of stored samples
        private boolean inBounds(int i) {
            if(i < 0 || i >= mSamples.length) {
                // Simple checkup to avoid running out of array bounds
                return false;
            }
            // The stored range runs from iFirst to iLast and may wrap past the array end, in which
            // case a valid index lies at either end rather than between them.
            int iFirst = MathUtils.mod(mEnd - mSize, mSamples.length);
            int iLast = MathUtils.mod(mEnd - 1, mSamples.length);
            if (iLast >= iFirst) {
                return (i >= iFirst) && (i <= iLast);
            } else {
                return (i >= iFirst || i <= iLast);
            }
        }
    }

    public static class PositionSample {
        public double x = 0;
        public double y = 0;
        public long mTime = 0; // Milliseconds since boot
        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "(%.2f, %.2f)@t = %d", x, y, mTime);
        }

        private PositionSample() {
        }
    }

    /**
     * Length in seconds of the span over which the release velocity is averaged.
     */
    private final double timeWindow;
    private boolean trackingEnabled = true;
    private final Callback callback;
    private final PositionSampleArray positionSamples = new PositionSampleArray();
    private final Vector meanVelocity = new Vector();
    /**
     * Cleared by a second finger going down and set again by the next ACTION_DOWN; while false,
     * moves are not recorded.
     */
    private boolean validSession = true;

    public VelocityTracker(double timeWindow, Callback callback) {
        this.timeWindow = timeWindow;
        this.callback = callback;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * Clearing here means that while tracking is off the buffer stays empty, because every add
     * path checks the flag, and the reported velocity is zero.
     */
    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
        positionSamples.clear();
    }

    public static String getTag() {
        return VelocityTracker.class.getSimpleName();
    }

    public void onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()) {
            // A new gesture starts from an empty buffer so no samples from an earlier gesture leak
            // into its velocity.
            case MotionEvent.ACTION_DOWN:
                positionSamples.clear();
                if (trackingEnabled) {
                    positionSamples.add(event.getX(), event.getY());
                }
                validSession = true;
                break;

            // Going multi-touch discards the single-finger history and stops move sampling for the
            // rest of this gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                positionSamples.clear();
                validSession = false;
                break;

            // The buffer is not cleared here; the next ACTION_DOWN does that.
            case MotionEvent.ACTION_UP:
                positionSamples.getMeanVelocitySince(meanVelocity, timeWindow);
                callback.onActionUp(meanVelocity.x, meanVelocity.y, trackingEnabled);
                break;

            case MotionEvent.ACTION_MOVE:
                if (trackingEnabled && validSession) {
                    positionSamples.add(event.getX(), event.getY());
                }
                break;
        }
    }

    /**
     * Scroll deltas share the buffer with raw touch positions and are recorded whenever tracking
     * is on, regardless of validSession.
     */
    @Override public void onScrollDeltaChanged(TouchTracker tracker, ViewUtils.Point scrollDelta) {
        if (trackingEnabled)
            positionSamples.add(scrollDelta.x, scrollDelta.y);
    }

    @Override public void onPointerDown(TouchTracker tracker, int index) {
    }

    @Override public void onPointerMove(TouchTracker tracker, int index) {
    }

    /**
     * Reports only when the final pointer lifts, then clears so the next gesture starts fresh.
     */
    @Override public void onPointerUp(TouchTracker tracker, int index) {
        if (tracker.countPointersDown() == 0) {
            positionSamples.getMeanVelocitySince(meanVelocity, timeWindow);
            callback.onActionUp(meanVelocity.x, meanVelocity.y, trackingEnabled);
            positionSamples.clear();
        }
    }
}
