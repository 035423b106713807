/*
 * Turns two-finger touch events into a zoom scale and reports it through a callback. On each move,
 * the ratio of the current finger spread to the spread when the gesture began is multiplied by the
 * scale at gesture start. That product goes through MathUtils.rubberClamp, which receives both the
 * hard limits and the wider overscale limits. setIsZooming detects a gesture's start and end from
 * the pointer count. When a gesture ends outside the hard limits, it animates the ratio back so
 * the scale lands on the nearest limit.
 */
package se.synenia.media.reader.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks pinch zoom gestures and clamps the scale between the min and max limits, letting users
 * overscale beyond them with a rubber band effect.
 */
public class PinchTracker {

    private final double minScale;
    private final double maxScale;
    /**
     * Derived in the constructor: with factor 2 and limits 0.5 and 4, the overscale limits are
     * 0.25 and 8.
     */
    private final double minOverscale;
    private final double maxOverscale;

    /**
     * Spread ratio within the current gesture. It is reset to 1 when a gesture starts and is also
     * driven by the snap-back animation.
     */
    private double relativeScale;
    /**
     * Absolute scale captured when the gesture began; relativeScale multiplies it.
     */
    private double zoomStartScale;
    private double absoluteScale;
    /**
     * One holder is reused for every callback, so its values change after each report.
     */
    private ScaleValueHolder scaleValue = new ScaleValueHolder();

    /**
     * Drives relativeScale during the snap-back, and each frame recomputes absoluteScale the same
     * way a finger move does.
     */
    private AnimatedValue animatedValue = new AnimatedValue() {
        @Override
        public void onValueUpdated(float value) {
            // Computed before relativeScale is overwritten, so it is the change since the previous
            // frame.
            double immediateScale = value / getRelativeScale();
            relativeScale = value;
            absoluteScale = MathUtils.rubberClamp(zoomStartScale * getRelativeScale(),
                    getMinOverscale(), getMinScale(), getMaxScale(), getMaxOverscale());

            scaleValue.set(immediateScale, getRelativeScale(), getAbsoluteScale());
            if (callback != null) {
                callback.onPinchZoom(scaleValue);
            }
        }

        // The final frame reports the gesture end, because setIsZooming skips onPinchZoomEnded
        // when the gesture ends out of bounds.
        @Override
        public void onEnd(float value) {
            double immediateScale = value / getRelativeScale();
            relativeScale = value;
            absoluteScale = MathUtils.rubberClamp(zoomStartScale * getRelativeScale(),
                    getMinOverscale(), getMinScale(), getMaxScale(), getMaxOverscale());

            scaleValue.set(immediateScale, getRelativeScale(), getAbsoluteScale());
            if (callback != null) {
                callback.onPinchZoomEnded(scaleValue);
            }
        }
    };



    /**
     * Start and latest positions of the first two pointers, indexed by action index.
     */
    private final MotionTrackingVector[] pointers = new MotionTrackingVector[2];
    {
        pointers[0] = new MotionTrackingVector();
        pointers[1] = new MotionTrackingVector();
    }

    private final View trackingView;
    private boolean isZooming = false;

    private Callback callback = null;

    /**
     * This view's transform matrix will be used to change touch event coordinates into the
     * interesting coordinate space
     */
    public PinchTracker(View trackingView, double startScale, double minScale, double maxScale,
                        double maxOverscaleFactor) {
        this.trackingView = trackingView;
        this.relativeScale = 1;
        this.absoluteScale = startScale;
        this.zoomStartScale = startScale;
        this.minScale = minScale;
        this.maxScale = maxScale;
        // Factors below 1 are raised to 1 so the overscale range never lies inside the hard range;
        // a factor of 1 makes the two ranges equal.
        maxOverscaleFactor = Math.max(1, maxOverscaleFactor);
        this.minOverscale = minScale / maxOverscaleFactor;
        this.maxOverscale = maxScale * maxOverscaleFactor;
    }

    private double getMinScale() {
        return minScale;
    }

    private double getMaxScale() {
        return maxScale;
    }

    private double getMinOverscale() {
        return minOverscale;
    }

    private double getMaxOverscale() {
        return maxOverscale;
    }

    private double getRelativeScale() {
        return relativeScale;
    }

    private double getAbsoluteScale() {
        return absoluteScale;
    }

    private double getZoomStartScale() {
        return zoomStartScale;
    }

    private Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Apply animation between the value we see the user pinch zooming us, and the new
     * resulting zoom value that we want to show when pinch zooming ends. */
    private void setIsZooming(boolean isEndingZoom) {
        // The parameter is true whenever two or more pointers are down. absoluteScale does not
        // change within this method, so this check stays valid for the snap-back test below.
        final boolean canScale = (absoluteScale >= getMinScale() && absoluteScale <= getMaxScale());

        // Rebasing zoomStartScale on the current scale and resetting the ratio to 1 keeps the
        // scale continuous as a new gesture begins.
        if (!isZooming && isEndingZoom) {
            isZooming = true;
            relativeScale = 1;
            zoomStartScale = absoluteScale;
            scaleValue.set(getRelativeScale(), getRelativeScale(), getAbsoluteScale());

            if (getCallback() != null) {
                getCallback().onPinchZoomStarted(scaleValue);
            }
        } else if (isZooming && !isEndingZoom) {
            isZooming = false;

            // Ending inside the limits reports the end here; ending outside leaves the report to
            // the animation's onEnd.
            if (canScale && !animatedValue.isAnimating() && getCallback() != null) {
                scaleValue.set(1, relativeScale, getAbsoluteScale());
                getCallback().onPinchZoomEnded(scaleValue);
            }
        }

        // Runs on every call, not only at a transition. The target ratio makes zoomStartScale
        // times the ratio equal the limit: a start scale of 2 with a scale of 0.8 below a minimum
        // of 1 animates the ratio to 0.5.
        if (!isZooming && !canScale && !animatedValue.isAnimating()) {
            if (getAbsoluteScale() < getMinScale()) {
                animatedValue.from(getRelativeScale()).to(getMinScale() / getZoomStartScale(), 0.3).animate();
            } else if (getAbsoluteScale() > getMaxScale()) {
                animatedValue.from(getRelativeScale()).to(getMaxScale() / getZoomStartScale(), 0.3).animate();
            }
        }
    }

    public boolean isZooming() {
        return isZooming;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        // Events whose action index is 2 or more are not consumed.
        if (pointerIndex >= 2) {
            return false;
        }

        // A touch halts a running snap-back so the fingers take over.
        animatedValue.stopAnimation();

        // Read before the event is transformed below.
        float posX = event.getX(pointerIndex);
        float posY = event.getY(pointerIndex);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                pointers[pointerIndex].start(posX, posY);

                setIsZooming(event.getPointerCount() >= 2);
                return true;
            // During ACTION_POINTER_UP the pointer count still includes the lifting pointer, so
            // dropping from two fingers to one ends the zoom only on a later event.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                setIsZooming(event.getPointerCount() >= 2);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setIsZooming(event.getPointerCount() >= 2);
                return true;
            case MotionEvent.ACTION_MOVE:
                setIsZooming(event.getPointerCount() >= 2);

                if (isZooming) {
                    pointers[1].update(event.getX(1), event.getY(1));
                }

                if (trackingView != null) {
                    // MotionEvent.transform changes this event in place, so the caller sees
                    // coordinates mapped by the view's matrix.
                    event.transform(trackingView.getMatrix());
                }

                if (isZooming) {
                    pointers[0].update(posX, posY);

                    double originalSpread = pointers[1].getStartDistance(pointers[0]);
                    double scaleChangeSpread = pointers[1].getEndDistance(pointers[0]);
                    // A zero spread would give a zero ratio or a division by zero, so the move is
                    // consumed without an update.
                    if ((originalSpread == 0) || (scaleChangeSpread == 0)) {
                        return true;
                    }

                    double oldScale = relativeScale;
                    // With a start spread of 100 and a current spread of 150 this gives 1.5. With
                    // zoomStartScale 2, the value 3 goes to rubberClamp, and a previous ratio of
                    // 1.2 makes the immediate scale 1.25.
                    relativeScale = (scaleChangeSpread / originalSpread);
                    absoluteScale = MathUtils.rubberClamp(zoomStartScale * relativeScale,
                            getMinOverscale(), getMinScale(), getMaxScale(), getMaxOverscale());

                    scaleValue.set(relativeScale / oldScale, getRelativeScale(), getAbsoluteScale());

                    if (callback != null) {
                        callback.onPinchZoom(scaleValue);
                    }
                    return true;
                }
        }

        return true;
    }

    /**
     * immediateScale is the change since the previous report, gestureScale is the ratio since the
     * gesture began, and absoluteScale is the clamped scale. All three are narrowed from double to
     * float.
     */
    public interface ScaleValue {
        float immediateScale();
        float gestureScale();
        float absoluteScale();
    }

    /** Receives pinch zoom start, update and end events. */
    public interface Callback {
        void onPinchZoomStarted(ScaleValue instance);
        void onPinchZoom(ScaleValue instance);
        void onPinchZoomEnded(ScaleValue instance);
    }

    public static class ScaleValueHolder implements ScaleValue {
        private float immediateScale;
        private float gestureScale;
        private float absoluteScale;

        /**
         * Private, so only PinchTracker creates the instance that callbacks receive.
         */
        private ScaleValueHolder() {}

        @Override
        public float immediateScale() {
            return immediateScale;
        }

        @Override
        public float gestureScale() {
            return gestureScale;
        }

        @Override
        public float absoluteScale() {
            return absoluteScale;
        }

        public void set(double immediateScale, double gestureScale, double absoluteScale) {
            this.immediateScale = (float) immediateScale;
            this.gestureScale = (float) gestureScale;
            this.absoluteScale = (float) absoluteScale;
        }
    }
}
