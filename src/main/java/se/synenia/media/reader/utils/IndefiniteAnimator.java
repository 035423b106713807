package se.synenia.media.reader.utils;

import android.animation.TimeInterpolator;
import android.view.Choreographer;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ValuePredicate;

/**
 * Runs Value objects on Choreographer frames until each reports it has finished. The frame
 * callback and every public mutator lock this instance, so the value list changes only under that
 * lock.
 */
public class IndefiniteAnimator {

    private static final String TAG = IndefiniteAnimator.class.getSimpleName();
    private final String name;
    private final List<Value> values = new ArrayList<>();

    public IndefiniteAnimator(String name) {
        this.name = name;
    }

    public static class InvalidArgumentException extends Exception {
        public InvalidArgumentException(String detailMessage) {
            super(detailMessage);
        }
    }

    public interface AtLimitListener {
        void atLimit(Value value, int dimension, double y, double x, double lim, double v1, double v2, double c);
    }

    public interface Initializer {
        void onInitialize(ValueCollector collector);
    }

    private final ValueCollector valueCollector = new ValueCollector();
    private final Choreographer choreographer = Choreographer.getInstance();
    /**
     * Each Value measures time from the first frame it sees, not from when it was added, so a
     * value appended mid-run starts at x = 0.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long startTimeNanos) {
            synchronized (IndefiniteAnimator.this) {
                // Animate the values
                for (Iterator<Value> it = values.iterator(); it.hasNext();) {
                    Value value = it.next();
                    if (value.firstFrame) {
                        value.startTimeNanos = startTimeNanos;
                        value.firstFrame = false;
                    }
                    // Nanoseconds to seconds: a frame 16,666,667 ns after the value's first frame
                    // gives x ≈ 0.0167.
                    final double x = (startTimeNanos - value.startTimeNanos) / 1e9;

                    // A value is ended before removal, on the same frame that produced its final
                    // update.
                    if (!value.animate(x)) {
                        // Make sure the animation ends after affecting result values
                        value.end();
                        // Remove the finished value
                        it.remove();
                    }
                }

                // Keep animating while possible
                if (!values.isEmpty()) {
                    // Re-posting keeps the loop alive. Once the list is empty no callback is
                    // pending, and appendAnimation or startAnimation has to post one again.
                    choreographer.postFrameCallback(this);
                }
            }
        }
    };

    /**
     * Adds values next to the ones already running, without restarting them. Only values added by
     * this initializer are named and started.
     */
    public synchronized void appendAnimation(Initializer initializer) {
        final int offset = values.size();
        initializer.onInitialize(valueCollector);
        // This is the new total size, not a count, so the loop covers indices offset to size - 1.
        final int additionCount = values.size();

        // Any newly appended values lack a tag, so fix that
        for (int i = offset; i < additionCount; ++i) {
            Value value = values.get(i);
            value.setAnimatorName(this.name);
            value.start();
        }

        // Start the frame loop if nothing was animating before
        if (offset == 0) {
            // When values were already running, their pending callback picks up the new ones. If
            // offset is 0 and nothing was added, the posted frame finds an empty list and does not
            // post again.
            choreographer.postFrameCallback(frameCallback);
        }
    }

    /**
     * Values the predicate rejects are ended and removed. The returned list is the animator's own
     * list, not a copy.
     */
    public synchronized List<Value> purgeValues(ValuePredicate predicate) {
        for (Iterator<Value> it = values.iterator(); it.hasNext();) {
            Value value = it.next();
            if (!predicate.apply(value)) {
                value.end();
                it.remove();
            }
        }

        // An empty list cancels the pending frame, stopping the loop.
        if (values.isEmpty()) {
            choreographer.removeFrameCallback(frameCallback);
        }

        return values;
    }

    /**
     * Replaces everything: current values are ended and cleared before the initializer runs, so
     * the collector only gathers new values.
     */
    public synchronized void startAnimation(Initializer initializer) {
        stopAnimation();
        initializer.onInitialize(valueCollector);

        // Set the tag for all values
        for (Value value : values) {
            value.setAnimatorName(this.name);
            value.start();
        }

        // Posted even if the initializer added nothing. An empty first frame then ends the loop.
        choreographer.postFrameCallback(frameCallback);
    }

    /**
     * end() runs once for every current value before the list is cleared.
     */
    public synchronized void stopAnimation() {
        choreographer.removeFrameCallback(frameCallback);
        for (Value value : values) {
            value.end();
        }
        values.clear();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " - " + name;
    }

    /**
     * The only way initializers add values. It is called from onInitialize, which runs under the
     * animator's lock.
     */
    public class ValueCollector {
        public void add(Value value) {
            values.add(value);
        }
    }

    public abstract static class Value {

        public Value(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        // A reference the name of the animator this value is added to, used for toString
        String animatorName;
        // The name of the value
        String name;
        long startTimeNanos = 0;
        /**
         * Cleared by the frame callback after it stores startTimeNanos, so the time origin stays
         * fixed.
         */
        boolean firstFrame = true;

        // Return true if value still needs animation, return false when finished
        public abstract boolean animate(double x);

        abstract void start();
        abstract void end();

        public void setAnimatorName(String name) {
            this.animatorName = name;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "." + this.name + "@" + this.animatorName;
        }
    }

    /**
     * Goes from fromValue to toValue over duration seconds, using a DecelerateInterpolator unless
     * another is given.
     */
    public abstract static class InterpolatedValue extends Value {
        private final double fromValue;
        private final double toValue;
        private final TimeInterpolator interpolator;
        private final double duration;

        public InterpolatedValue(String name, double fromValue, double toValue, double duration) {
            this(name, fromValue, toValue, duration, new DecelerateInterpolator());
        }

        public InterpolatedValue(String name, double fromValue, double toValue, double duration, TimeInterpolator interpolator) {
            super(name);
            this.fromValue = fromValue;
            this.toValue = toValue;
            this.duration = duration;
            this.interpolator = interpolator;
        }

        @Override
        public void start() {
            // Noop
        }

        @Override
        public void end() {
            // Noop
        }

        public abstract void onValueUpdated(double value);

        @Override
        public boolean animate(double x) {
            // overflow is taken before clamping, so the frame at or past duration still emits
            // exactly toValue and then finishes. With duration 0.5 and x 0.6, the fraction clamps
            // to 1.0.
            final boolean overflow = x >= duration;
            x = Math.min(x, duration) / duration;
            // TimeInterpolator works in float, so the fraction loses double precision here.
            x = interpolator.getInterpolation((float) x);
            double value = MathUtils.lerp(fromValue, toValue, x);
            onValueUpdated(value);
            return !overflow;
        }
    }

    /**
     * Moves an N-dimensional position from startPos at startVelocity, slowed by a constant
     * acceleration pointing against the velocity. With bounds, a dimension that crosses a limit
     * switches to BOUNCING, and one that starts outside slides back in.
     */
    public abstract static class DeceleratingValue extends Value {
        /**
         * The start position
         */
        private final double[] startPos;
        private final double[] startVelocity;
        private final double[] acceleration;

        /**
         * The current position
         */
        private final double[] outPos;

        private final double maxT;

        private final double[] bounceLimits;
        /**
         * True only in the bounded constructor. minPos and maxPos are null otherwise and are read
         * only behind this flag.
         */
        private final boolean boundsSet;
        private final double springForceConstant;
        private final State[] states;
        private final double[] minPos;
        private final double[] maxPos;
        private AtLimitListener atLimitListener = null;
        /**
         * Allocated by setAtLimitListener and read only while a listener is set.
         */
        private boolean[] atLimitCalled;

        public enum State {
            DECELERATING,
            BOUNCING,
            SLIDING,
            STOPPED
        }

        /**
         * Unbounded variant. springForceConstant serves as the deceleration magnitude here and as
         * the spring constant in bounce.
         */
        public DeceleratingValue(String name, double[] startPos, double[] startVelocity, double springForceConstant)
                throws InvalidArgumentException {
            super(name);
            if (startPos.length != startVelocity.length) {
                throw new InvalidArgumentException("startPos.length != startVelocity.length");
            }
            this.name = name;

            this.startPos = Arrays.copyOf(startPos, startPos.length);
            this.startVelocity = Arrays.copyOf(startVelocity, startVelocity.length);
            // The velocity copy is rescaled to length -|springForceConstant|. Velocity (3, 4) with
            // constant 2 gives (-1.2, -1.6). A zero velocity turns every component NaN, and those
            // dimensions stay at startPos.
            this.acceleration = Arrays.copyOf(startVelocity, startVelocity.length);

            // Find the acceleration from the spring force
            setMagnitude(this.acceleration, this.acceleration, -Math.abs(springForceConstant));

            if (springForceConstant != 0) {
                // Time at which the speed reaches zero: |(3, 4)| / 2 = 2.5 s. -1 means there is no
                // time limit.
                this.maxT = magnitude(startVelocity) / Math.abs(springForceConstant);
            } else {
                this.maxT = -1F;
            }

            this.boundsSet = false;
            this.maxPos = null;
            this.minPos = null;

            this.outPos = Arrays.copyOf(startPos, startPos.length);
            this.bounceLimits = new double[startPos.length];
            this.springForceConstant = springForceConstant;
            this.states = new State[startPos.length];
            // Must run after acceleration and states are assigned, because it reads both.
            initStates();
        }

        /**
         * Bounded variant, with a deceleration magnitude separate from the spring constant. It
         * throws on any length mismatch or minPos[i] > maxPos[i]. Equal bounds are allowed.
         */
        public DeceleratingValue(String name, double[] startPos, double[] startVelocity,
                                 double acceleration, double springForceConstant,
                                 double[] minPos, double[] maxPos)
                throws InvalidArgumentException {
            super(name);
            if (startPos.length != startVelocity.length) {
                throw new InvalidArgumentException("startPos.length != startVelocity.length");
            }
            if (startPos.length != minPos.length) {
                throw new InvalidArgumentException("startPos.length != minPos.length");
            }
            if (startPos.length != maxPos.length) {
                throw new InvalidArgumentException("startPos.length != maxPos.length");
            }

            for (int i = 0; i < minPos.length; ++i) {
                if (minPos[i] > maxPos[i]) {
                    String format = String.format(Locale.US, "minPos[%d] > maxPos[%d], %f > %f", i, i, minPos[i], maxPos[i]);
                    throw new InvalidArgumentException(format);
                }
            }

            this.name = name;

            this.startPos = Arrays.copyOf(startPos, startPos.length);
            this.startVelocity = Arrays.copyOf(startVelocity, startVelocity.length);
            this.acceleration = Arrays.copyOf(startVelocity, startVelocity.length);

            // Find the vector from the start velocity and normalize it to =-acceleration, so that we retard the velocity
            setMagnitude(this.acceleration, this.acceleration, -Math.abs(acceleration));

            this.boundsSet = true;
            this.minPos = Arrays.copyOf(minPos, minPos.length);
            this.maxPos = Arrays.copyOf(maxPos, maxPos.length);

            this.outPos = Arrays.copyOf(startPos, startPos.length);
            this.bounceLimits = new double[startPos.length];

            this.springForceConstant = springForceConstant;
            this.states = new State[startPos.length];
            // Placed after minPos, maxPos and acceleration are set, because initStates reads all
            // three.
            initStates();

            // Find the time at which the velocity reaches zero
            double t = 0;
            if (acceleration != 0) {
                t = DeceleratingValue.this.magnitude(this.startVelocity) / Math.abs(acceleration);
                // A NaN time maps to -1, the same no-limit marker used for zero acceleration.
                if (Double.isNaN(t)) {
                    t = -1F;
                }
            } else {
                t = -1;
            }

            this.maxT = t;
        }

        public abstract void onValueUpdated(double[] position);

        /**
         * Set the initial state of each dimension
         */
        private void initStates() {
            // A dimension starting outside the bounds slides to the nearer violated bound whatever
            // its velocity. NaN or zero acceleration leaves it STOPPED.
            for (int i = 0; i < states.length; ++i) {
                // Snap to the bounds when appropriate
                if (boundsSet && startPos[i] < minPos[i]) {
                    states[i] = State.SLIDING;
                    bounceLimits[i] = minPos[i];
                } else if (boundsSet && startPos[i] > maxPos[i]) {
                    states[i] = State.SLIDING;
                    bounceLimits[i] = maxPos[i];
                } else if (!Double.isNaN(acceleration[i]) && acceleration[i] != 0) {
                    states[i] = State.DECELERATING;
                } else {
                    states[i] = State.STOPPED;
                }
            }
        }

        /**
         * Calculate the magnitude of an arbitrarily long vector
         *
         * @param vector The vector
         * @return The magnitude (the norm), also known as the length
         */
        private double magnitude(double[] vector) {
            double sum = 0;
            for (double a : vector) {
                sum += a * a;
            }
            return Math.sqrt(sum);
        }

        /**
         * Set the magnitude of an arbitrarily long vector
         *
         * @param out The resulting vector
         * @param in The input vector
         * @param mag The desired magnitude
         */
        private void setMagnitude(double[] out, double[] in, double mag) {
            // Find the normalizing factor
            double magnitude = DeceleratingValue.this.magnitude(in);
            // A zero-length input makes scale infinite or NaN, so every output component becomes
            // NaN.
            double scale = mag / magnitude;

            // Apply the scale to the vector
            for (int i = 0; i < in.length; ++i) {
                out[i] = in[i] * scale;
            }
        }

        /**
         * Solves f·t² + b·t + x = lim for t, taking the root with the minus sign before the square
         * root. The result is NaN when the path never reaches lim.
         */
        private double solveQuadratic(double f, double b, double x, double lim) {
            // Only solve one of the roots of the quadratic equation
            // TODO should probably consider root 2
            // TODO: Do the roots always exist?
            return -Math.sqrt(b * b / (4 * f * f) + lim / f - x / f) - b / (f * 2);
        }

        private double bounce(double x, int index, double t) {
            if (Double.isNaN(acceleration[index])) {
                states[index] = State.STOPPED;
                return bounceLimits[index];
            }

            // TODO should probably consider if the ball takes a while to bounce up
            double bounceT = solveQuadratic(acceleration[index] / 2, startVelocity[index], startPos[index], bounceLimits[index]);

            // Don't bounce if we haven't reached the limit
            if (Double.isNaN(bounceT)) {
                // TODO this returns early, and needs investigation
                return x;
            } else {
                // Don't bounce if we haven't reached the bouncy end of the deceleration
                if (this.maxT >= 0F && bounceT > this.maxT && t > this.maxT) {
                    // TODO This is not even close to the correct solution, since the position x will be wrong
                    states[index] = State.STOPPED;
                    return x;
                } else {
                    // Calculate the bounce
                    double v1 = startVelocity[index] + acceleration[index] * bounceT;

                    // TODO needs tuning here too
                    final double m = 1;
                    final double k = springForceConstant;
                    // Angular frequency, with m fixed at 1. k = 4 gives w = 2 rad/s and a half
                    // period of π/2 ≈ 1.571 s. k is used as given, so it must be positive for w to
                    // be real.
                    double w = Math.sqrt(k / m);
                    // Amplitude of the bounce
                    double v2 = v1 / w;

                    double timeAfterBounce = t - bounceT;

                    // Oscillation frequency
                    double hz = w / (2 * Math.PI);
                    // Period of one full oscillation
                    double t2 = 1 / hz;
                    // Fraction of the half period that has passed
                    double t3 = timeAfterBounce / (t2 / 2);
                    // Only one half period is played. The sine arc goes in the direction of v1,
                    // past the limit, and back to it. With w = 2, t3 = 0.5 about 0.785 s after
                    // contact, and the amplitude is then halved.
                    if (t3 < 1) {
                        double vt3 = (1 - t3) * v2;

                        // Sine wave with linearly shrinking amplitude
                        // Set the position to the minimum value + any bouncing distance
                        x = bounceLimits[index] + Math.sin(w * timeAfterBounce) * vt3;

                        if (this.atLimitListener != null) {
                            // Fires on every bouncing frame, unlike the one-time SLIDING call.
                            // Arguments in order: t, time since contact, limit, contact velocity,
                            // current position, amplitude.
                            this.atLimitListener.atLimit(this, index, t, timeAfterBounce, bounceLimits[index], v1, x, v2);
                        }
                    } else {
                        states[index] = State.STOPPED;
                        x = bounceLimits[index];
                    }
                }
            }

            return x;
        }

        /**
         * Animate this object to time t
         *
         * @param t Seconds since the first frame
         * @return true while the value still needs animation
         */
        @Override
        public boolean animate(double t) {
            // Without bounds the animation ends once the deceleration time has passed
            final boolean timedOut = this.maxT >= 0 && t >= this.maxT && !this.boundsSet;
            boolean noneUpdated = true;
            boolean allStopped = true;

            for (int i = 0; i < startPos.length; ++i) {
                if (this.states[i] == State.SLIDING) {
                    // Sliding is a linear move to the bound over a fixed 0.3 s, whatever the
                    // velocity. At t = 0.15 it is halfway.
                    final double t1 = Math.min(t, 0.3);
                    this.outPos[i] = MathUtils.lerp(startPos[i], bounceLimits[i], t1 / 0.3);
                    if (t > 0.3) {
                        states[i] = State.STOPPED;
                    } else {
                        // Still sliding, so not everything has stopped
                        allStopped = false;
                    }

                    // Notifies once per dimension. atLimitCalled is cleared only by
                    // setAtLimitListener.
                    if (this.atLimitListener != null && !this.atLimitCalled[i]) {
                        this.atLimitListener.atLimit(this, i, t, t, bounceLimits[i], startVelocity[i], startPos[i], 0F);
                        this.atLimitCalled[i] = true;
                    }
                } else {
                    // A NaN acceleration pins the dimension at startPos. The continue also skips
                    // marking it as updated.
                    if (Double.isNaN(acceleration[i])) {
                        this.outPos[i] = startPos[i];
                        continue;
                    }

                    // Return if we've been waiting for a long time
                    if (this.maxT >= 0 && this.states[i] == State.DECELERATING && t > this.maxT) {
                        states[i] = State.STOPPED;
                        continue;
                    }

                    // The position is evaluated from the start values rather than stepped frame to
                    // frame, so uneven frame timing does not accumulate.
                    double x = startPos[i] + startVelocity[i] * t + acceleration[i] * t * t / 2;

                    // Only a DECELERATING dimension can turn BOUNCING. After that its bounce limit
                    // stays fixed.
                    if (this.states[i] == State.DECELERATING && this.boundsSet) {
                        if (x < minPos[i]) {
                            states[i] = State.BOUNCING;
                            bounceLimits[i] = minPos[i];
                        } else if (x > maxPos[i]) {
                            states[i] = State.BOUNCING;
                            bounceLimits[i] = maxPos[i];
                        }
                    }

                    switch (states[i]) {
                        default:
                        // STOPPED leaves outPos at its last written value.
                        case STOPPED:
                            break;

                        case DECELERATING:
                            allStopped = false;
                            this.outPos[i] = x;
                            break;

                        case BOUNCING:
                            allStopped = false;
                            this.outPos[i] = bounce(x, i, t);
                            break;
                    }
                }
                // Reached only by dimensions that did not hit a continue. If every dimension is
                // pinned or timed out this frame, noneUpdated stays true and the value finishes.
                noneUpdated = false;
            }

            boolean finished = noneUpdated || allStopped || timedOut;

            // Called on the finishing frame too, so the final position is delivered before end().
            // The same array is passed on every frame.
            onValueUpdated(outPos);

            return !finished;
        }

        public void setAtLimitListener(AtLimitListener listener) {
            this.atLimitListener = listener;
            // Resets the once-per-dimension flags, so setting a listener again re-arms the SLIDING
            // notification.
            this.atLimitCalled = new boolean[this.startPos.length];
        }

        @Override
        public String toString() {
            return this.name + "@" + this.animatorName;
        }
    }

}
