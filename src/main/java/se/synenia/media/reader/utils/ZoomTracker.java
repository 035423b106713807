/*
 * Turns two-finger pinches into a zoom scale that may stretch past the soft bounds
 * minScale..maxScale, through rubberClamp, up to farMinScale..farMaxScale, and then settles it
 * back. Touch events pass through ScrollTracker into a listener that starts a pinch when exactly
 * two pointers are down and rescales on each move. It ends the pinch when the count changes and,
 * once every pointer is up, animates to the closest stable state. animateTo drives an
 * IndefiniteAnimator value that interpolates State snapshots through the StateAdapter and writes
 * bounds and scale back into the shared fields. Progress goes to the Callback, and touches are
 * ignored while forcedAnimation is set.
 */
package se.synenia.media.reader.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import java.util.Objects;

import se.synenia.media.reader.math.Vector;

public class ZoomTracker {

    private static final String TAG = "ZoomTracker";

    /**
     * Name of the value animateTo adds to the animator; isNotZoomStateValue compares names against
     * it when animateTo purges values.
     */
    public static final String STATE_ANIMATION = "ZoomTracker.State";

    private final IndefiniteAnimator animator;
    private final TouchTracker touchTracker;
    private final ScrollTracker scrollTracker;
    private final Callback callback;
    private StateAdapter stateAdapter;

    /**
     * The four bounds are checked to be ordered only in the constructor; setters, the adapter and
     * animation frames overwrite them unchecked.
     */
    private double farMinScale;
    private double minScale;
    private double maxScale;
    private double farMaxScale;
    /**
     * Scale at the moment a pinch began; zoom multiplies it by the finger-distance ratio, so moves
     * do not compound.
     */
    private double startScale     = 1;
    private double currentScale   = 1;
    /**
     * True between startZoom and endZoom; onPointerMove only rescales while it is set.
     */
    private boolean zooming       = false;
    /**
     * Set while animateTo's animation runs, cleared in its end(); onTouchEvent drops all events
     * meanwhile.
     */
    private boolean forcedAnimation = false;

    /**
     * Reused result of getPivot; with other than two pointers down it keeps the last midpoint,
     * which the settle animation uses as its focus.
     */
    private Vector pivot = new Vector();
    /**
     * Two-slot buffer filled by getPointersDown, reused to avoid allocation per move.
     */
    private MotionTrackingVector[] pointers = new MotionTrackingVector[2];

    public ZoomTracker(ScrollTracker scrollTracker, double farMinScale, double minScale, double maxScale,
                       double farMaxScale, IndefiniteAnimator animator, Callback callback)
            throws InvalidArgumentException {
        // Equal bounds pass; for example (0.5, 1, 0.9, 8) throws because minScale 1 exceeds
        // maxScale 0.9.
        if (farMinScale > minScale) {
            throw new InvalidArgumentException(
                    "farMinScale > minScale, " + farMinScale + " > " + minScale);
        } else if (minScale > maxScale) {
            throw new InvalidArgumentException(
                    "minScale > maxScale, " + minScale + " > " + maxScale);
        } else if (maxScale > farMaxScale) {
            throw new InvalidArgumentException("maxScale > farMaxScale, " + maxScale + " > " + farMaxScale);
        }
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.farMinScale = farMinScale;
        this.farMaxScale = farMaxScale;

        this.animator      = animator;
        this.callback      = callback;
        // Default adapter: interpolation lerps every field, the stable state clamps only the
        // scale, and the current state copies the fields unchanged.
        this.stateAdapter  = new StateAdapter() {
            @Override
            public State makeInterpolatedState(State a, State b, double t) {
                final double minScale = MathUtils.lerp(a.minScale, b.minScale, t);
                final double maxScale = MathUtils.lerp(a.maxScale, b.maxScale, t);
                final double farMinScale = MathUtils.lerp(a.farMinScale, b.farMinScale, t);
                final double farMaxScale = MathUtils.lerp(a.farMaxScale, b.farMaxScale, t);
                final double scale = MathUtils.lerp(a.scale, b.scale, t);
                return new State(farMinScale, minScale, maxScale, farMaxScale, scale);
            }

            @Override
            public State makeStableState(double farMinScale, double minScale, double maxScale,
                                         double farMaxScale, double scale) {
                // For example, scale 5 with bounds 1..4 becomes 4, and 0.7 becomes 1; the far
                // bounds are ignored here.
                scale = Math.min(Math.max(scale, minScale), maxScale);
                return new State(farMinScale, minScale, maxScale, farMaxScale, scale);
            }


            @Override
            public State makeCurrentState(double farMinScale, double minScale, double maxScale,
                                          double farMaxScale, double scale) {
                return new State(farMinScale, minScale, maxScale, farMaxScale, scale);
            }
        };
        this.scrollTracker = scrollTracker;
        // Pointer counts and positions in zoom and getPivot are read from the tracker that
        // scrollTracker exposes.
        this.touchTracker  = scrollTracker.getTouchTracker();
    }

    private TouchTracker.Listener touchTrackerListener = new TouchTracker.Listener() {
        // zoomStarted and zoomEnded form a small state machine: started during a pinch, ended
        // between the pinch ending and all fingers lifting.
        boolean zoomStarted = false;
        boolean zoomEnded   = false;

        @Override
        public void onPointerDown(TouchTracker touchTracker, int pointerId) {
            // A new pinch cannot start while a finished one still waits for every pointer to lift,
            // so lifting one of two fingers and putting it back does not restart zooming.
            if (touchTracker.countPointersDown() == 2 && !zoomStarted && !zoomEnded) {
                zoomStarted = true;
                zoomEnded   = false;

                startScale = currentScale;
                startZoom();
            }
        }

        @Override
        public void onPointerMove(TouchTracker touchTracker, int pointerId) {
            if (zooming && touchTracker.countPointersDown() == 2) {
                zoom();
            }
        }

        @Override
        public void onPointerUp(TouchTracker touchTracker, int pointerId) {
            // The count seen here is after the lift, so going from two fingers to one ends the
            // pinch.
            if (touchTracker.countPointersDown() != 2 && zoomStarted && !zoomEnded) {
                zoomEnded   = true;
                zoomStarted = false;
                endZoom();
            }
            // Only when the last finger lifts does the scale settle; for example a scale of 5 with
            // maxScale 4 animates to 4 over 0.30 around the cached pivot.
            if (touchTracker.countPointersDown() == 0 && zoomEnded) {
                final Vector pivot = getPivot();
                animateTo(getClosestStableState(), pivot.x, pivot.y, 0.30);
                zoomEnded = false;
            }
        }

        @Override
        public void onScrollDeltaChanged(TouchTracker touchTracker, ViewUtils.Point scrollDelta) {
        }
    };

    public void onTouchEvent(MotionEvent event) {
        if (forcedAnimation) {
            // Touches ignored when forced animation
            return;
        }
        // The order matters: the value returned by beforeTouchTracker is handed to
        // afterTouchTracker once the listener has handled the event.
        final boolean scroll = scrollTracker.beforeTouchTracker();
        scrollTracker.invokeTouchTracker(event, touchTrackerListener);
        scrollTracker.afterTouchTracker(event, scroll);
        // Any finger down cancels a running animation so the user takes over.
        if (touchTracker.countPointersDown() > 0)
            animator.stopAnimation();
    }

    /**
     * The start state is captured once, so every frame interpolates from that snapshot; if it
     * already equals target nothing happens and forcedAnimation stays false.
     */
    public synchronized void animateTo(State target, double x, double y, double duration) {
        animator.stopAnimation();
        final State currentState = getCurrentState();
        if (currentState.equals(target))
            return;
        forcedAnimation = true;
        // Removes existing animator values chosen by isNotZoomStateValue before the new state
        // value is appended.
        animator.purgeValues(value -> isNotZoomStateValue((IndefiniteAnimator.Value) value));
        animator.appendAnimation(appender -> {
            appender.add(new IndefiniteAnimator.InterpolatedValue(STATE_ANIMATION, 0, 1, duration) {
                @Override
                public void start() {
                    if (callback != null) {
                        callback.onZoomStart(currentState.scale, x, y);
                    }
                }

                @Override
                public void end() {
                    // Forces the final frame at 1.0 so the fields land exactly on target before
                    // onZoomEnd is reported.
                    onValueUpdated(1.0);
                    if (callback != null) {
                        callback.onZoomEnd(target.scale, x, y);
                    }
                    forcedAnimation = false;
                }

                @Override
                public void onValueUpdated(double value) {
                    // With the default adapter, going from scale 5 to 4 at value 0.5 yields 4.5,
                    // which is then rubber-clamped against the interpolated bounds.
                    final State newState = stateAdapter.makeInterpolatedState(currentState, target, value);
                    farMinScale  = newState.farMinScale;
                    minScale     = newState.minScale;
                    maxScale     = newState.maxScale;
                    farMaxScale  = newState.farMaxScale;
                    currentScale = MathUtils.rubberClamp(newState.scale, farMinScale, minScale, maxScale, farMaxScale);
                    if (callback != null) {
                        callback.onZoom(currentScale, x, y);
                        callback.onSetState(newState);
                    }
                }
            });
        });
    }

    public State getCurrentState() {
        return stateAdapter.makeCurrentState(farMinScale, minScale, maxScale, farMaxScale, currentScale);
    }

    /**
     * Target the settle animation uses: the current bounds with the scale pulled into
     * minScale..maxScale by the adapter.
     */
    public State getClosestStableState() {
        return stateAdapter.makeStableState(farMinScale, minScale, maxScale, farMaxScale, currentScale);
    }

    public double getScale() {
        return currentScale;
    }

    /**
     * Midpoint of the two fingers; for example (100,200) and (300,400) give (200,300).
     */
    private Vector getPivot() {
        if (touchTracker.countPointersDown() != 2) {
            return pivot;
        }

        touchTracker.getPointersDown(pointers);

        final Vector head  = pointers[0].getEndPos();
        final Vector tail  = pointers[1].getEndPos();

        pivot.x = (head.x + tail.x) / 2;
        pivot.y = (head.y + tail.y) / 2;
        return pivot;
    }

    private void zoom() {
        if (touchTracker.countPointersDown() != 2)
            return;
        touchTracker.getPointersDown(pointers);

        final double oldDist = pointers[1].getStartDistance(pointers[0]);
        final double newDist = pointers[1].getEndDistance(pointers[0]);
        // A zero distance would give a zero or infinite ratio, so that move is skipped.
        if (oldDist == 0 || newDist == 0)
            return;

        // For example, startScale 2 with distances growing from 100 to 150 gives 3 before
        // clamping.
        currentScale = startScale * (newDist / oldDist);
        currentScale = MathUtils.rubberClamp(currentScale, farMinScale, minScale, maxScale, farMaxScale);

        final Vector point = getPivot();
        callback.onZoom(currentScale, point.x, point.y);
    }

    private void startZoom() {
        zooming = true;
        final Vector point = getPivot();
        callback.onZoomStart(currentScale, point.x, point.y);
    }

    private void endZoom() {
        zooming = false;
        final Vector point = getPivot();
        callback.onZoomEnd(currentScale, point.x, point.y);
    }

    public boolean getForcedAnimation() {
        return forcedAnimation;
    }

    /**
     * Start, zoom and end come both from pinches and from animateTo frames; onSetState comes from
     * animation frames and the state setters.
     */
    public interface Callback {
        void onZoomStart(double scale, double x, double y);
        void onZoom     (double scale, double x, double y);
        void onZoomEnd  (double scale, double x, double y);

        void onSetState(State state);
    }

    private static boolean isNotZoomStateValue(IndefiniteAnimator.Value value) {
        return !value.getName().equals(STATE_ANIMATION);
    }

    public static class InvalidArgumentException extends Exception {
        public InvalidArgumentException(String message) {
            super(message);
        }
    }

    /**
     * Replaces bounds and scale at once without clamping; startScale is reset too, so a pinch in
     * progress rescales from the new value.
     */
    public void setCurrentState(State state) {
        animator.stopAnimation();
        minScale = state.minScale;
        maxScale = state.maxScale;
        farMinScale = state.farMinScale;
        farMaxScale = state.farMaxScale;
        startScale = currentScale = state.scale;
        if (callback != null) {
            callback.onSetState(state);
        }
    }

    /**
     * Lets outside code block or re-enable touch handling; animateTo's end() clears it again.
     */
    public synchronized void setForcedAnimation(boolean forcedAnimation) {
        this.forcedAnimation = forcedAnimation;
    }

    /**
     * Like setCurrentState but mixes two states through the adapter, and does not stop a running
     * animation.
     */
    public void setInterpolatedState(State stateA, State stateB, double t) {
        final State state = stateAdapter.makeInterpolatedState(stateA, stateB, t);
        minScale = state.minScale;
        maxScale = state.maxScale;
        farMinScale = state.farMinScale;
        farMaxScale = state.farMaxScale;
        startScale  = currentScale = state.scale;
        if (callback != null) {
            callback.onSetState(state);
        }
    }

    /**
     * Replaces how animation frames, the settle target and getCurrentState are built.
     */
    public void setStateAdapter(StateAdapter adapter) {
        stateAdapter = adapter;
    }

    public interface StateAdapter {
        State makeInterpolatedState(State a, State b, double t);
        State makeStableState(double farMinScale, double minScale, double maxScale,
                              double farMaxScale, double scale);
        State makeCurrentState(double farMinScale, double minScale, double maxScale,
                               double farMaxScale, double scale);
    }

    /**
     * Immutable snapshot of the four bounds and the scale, parcelable so it can be saved and
     * restored.
     */
    public static class State implements Parcelable {
        public final double farMinScale;
        public final double minScale;
        public final double maxScale;
        public final double farMaxScale;
        public final double scale;

        public State(double farMinScale, double minScale, double maxScale, double farMaxScale, double scale) {
            this.farMinScale = farMinScale;
            this.minScale    = minScale;
            this.maxScale    = maxScale;
            this.farMaxScale = farMaxScale;
            this.scale       = scale;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            final State state = (State) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0; animateTo
            // relies on this equality to skip no-op animations.
            return Double.compare(state.minScale, minScale) == 0 &&
                    Double.compare(state.maxScale, maxScale) == 0 &&
                    Double.compare(state.farMinScale, farMinScale) == 0 &&
                    Double.compare(state.farMaxScale, farMaxScale) == 0 &&
                    Double.compare(state.scale, scale) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(minScale, maxScale, farMinScale, farMaxScale, scale);
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order differs from the constructor's; State(Parcel) must read in exactly this
            // order.
            dest.writeDouble(minScale);
            dest.writeDouble(maxScale);
            dest.writeDouble(farMinScale);
            dest.writeDouble(farMaxScale);
            dest.writeDouble(scale);
        }

        public State(Parcel in) {
            minScale = in.readDouble();
            maxScale = in.readDouble();
            farMinScale = in.readDouble();
            farMaxScale = in.readDouble();
            scale = in.readDouble();
        }
    }
}
