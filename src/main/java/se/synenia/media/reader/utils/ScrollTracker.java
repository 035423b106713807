/*
 * Tracks the two-axis scroll position of scaled content inside a view, combining a committed
 * position with the live drag delta from a TouchTracker. Touch events pass through onTouchEvent:
 * the animator is stopped first, then the TouchTracker and VelocityTracker consume the event, and
 * afterTouchTracker picks the scroll axis, reports positions and commits the drag on release.
 * Bounds is recomputed from content size, content scale, view size, anchor and overscroll limit
 * each time a position is queried, and it either spring-limits or hard-clamps each axis. Smooth
 * scrolls and velocity animations are held as pending runnables and run only once the state they
 * need is ready.
 */
package se.synenia.media.reader.utils;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorHasher;
import unnamed.ValuePredicate;

public class ScrollTracker {
    private static final String TAG = "ScrollTracker";

    // Accepts every animator value except the velocity and smooth scroll animations.
    private static final ValuePredicate purgePredicate = new ValuePredicate<IndefiniteAnimator.Value>() {
        @Override
        public boolean apply(IndefiniteAnimator.Value input) {
            return !input.getName().equals(VELOCITY_ANIMATION) && !input.getName().equals(SMOOTH_ANIMATION);
        }
    };

    public static final String VELOCITY_ANIMATION = "ScrollTracker.velocity.xy";
    public static final String SMOOTH_ANIMATION = "ScrollTracker.smooth.xy";

    public enum Orientation {
        /**
         * ANY and EITHER both permit both axes. ANY reports both axes for the whole gesture, while
         * EITHER narrows acceptedOrientation to HORIZONTAL or VERTICAL once a drag passes the
         * touch slop.
         */
        ANY(true, true), EITHER(true, true), HORIZONTAL(true, false), VERTICAL(false, true);

        public final boolean horizontal;
        public final boolean vertical;

        Orientation(boolean horizontal, boolean vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }

    public enum BounceStiffness {
        SOFT(100),
        MEDIUM(30),
        HARD(0.1);

        /**
         * The spring constant is pixelsPerMeter divided by this value, so a smaller divider gives
         * a stiffer bounce: HARD at 0.1 gives ten times pixelsPerMeter, and SOFT at 100 gives one
         * hundredth of it.
         */
        final double divider;

        BounceStiffness(double divider) {
            this.divider = divider;
        }
    }

    // ViewInfoProvider provides view dimensions and owning view.
    public interface ViewInfoProvider {
        ViewUtils.Size getViewSize();
        View getView();
    }

    // Acceptance listener.
    public interface TouchAcceptListener {
        void onTouchGestureAccepted();
        void onTouchGestureDismissed();
    }

    // Scroll position reporter.
    public interface ScrollListener {
        void onScrollPosUpdated(ScrollPosInfo pos);
        void onScrollStart(ScrollPosInfo pos);
        void onScrollEnd(ScrollPosInfo pos);
        void onScrollSpeedThresholdExceededX(double speed);
        void onScrollSpeedThresholdExceededY(double speed);
    }

    public interface ScrollPosSetter {
        /**
         * Writes one axis of the five per-axis values, so Bounds can fill either axis through the
         * same code by receiving setX or setY.
         */
        void set(double rawPos, double boundPos, double deltaPos, double overscroll, double rawOverscroll);
    }

    /**
     * Inner class bound to its ScrollTracker; the tracker reuses its own instances and overwrites
     * them on every query.
     */
    public class ScrollPosInfo {

        // Fields can be accessed with "get()" or editable with Setter.

        private final ViewUtils.Point rawPos = new ViewUtils.Point();
        private final ViewUtils.Point boundPos = new ViewUtils.Point();
        private final ViewUtils.Point deltaPos = new ViewUtils.Point();
        private final ViewUtils.Point overscroll = new ViewUtils.Point();
        private final ViewUtils.Point rawOverscroll = new ViewUtils.Point();

        private final ScrollPosSetter setX = new ScrollPosSetter() {
            @Override
            public void set(double rawPos, double boundPos, double deltaPos, double overscroll, double rawOverscroll) {
                ScrollPosInfo.this.rawPos.x = rawPos;
                ScrollPosInfo.this.boundPos.x = boundPos;
                ScrollPosInfo.this.deltaPos.x = deltaPos;
                ScrollPosInfo.this.overscroll.x = overscroll;
                ScrollPosInfo.this.rawOverscroll.x = rawOverscroll;
            }
        };

        private final ScrollPosSetter setY = new ScrollPosSetter() {
            @Override
            public void set(double rawPos, double boundPos, double deltaPos, double overscroll, double rawOverscroll) {
                ScrollPosInfo.this.rawPos.y = rawPos;
                ScrollPosInfo.this.boundPos.y = boundPos;
                ScrollPosInfo.this.deltaPos.y = deltaPos;
                ScrollPosInfo.this.overscroll.y = overscroll;
                ScrollPosInfo.this.rawOverscroll.y = rawOverscroll;
            }
        };

        /**
         * Copies values point by point, so later changes to other do not reach this instance.
         */
        public void set(ScrollPosInfo other) {
            this.rawPos.set(other.rawPos);
            this.boundPos.set(other.boundPos);
            this.deltaPos.set(other.deltaPos);
            this.overscroll.set(other.overscroll);
            this.rawOverscroll.set(other.rawOverscroll);
        }

        /**
         * Returns a copy, so editing the result leaves the stored position unchanged.
         */
        public ViewUtils.Point getRawPos() {
            return new ViewUtils.Point(rawPos);
        }

        public ViewUtils.Point getScrollPos() {
            return new ViewUtils.Point(boundPos);
        }

        /**
         * Recomputes from the tracker's current scroll position and drag delta, not from the
         * values held in this instance.
         */
        public ViewUtils.Point getStableScrollPos() {
            return ScrollTracker.this.queryStableScrollPos().getScrollPos();
        }

        /**
         * Returns the held point itself rather than a copy, so it shows whatever this instance's
         * next update writes.
         */
        public ViewUtils.Point getOverscroll() {
            return overscroll;
        }

        public ViewUtils.Point getRawOverscroll() {
            return rawOverscroll;
        }

        @Override
        public String toString() {
            return "Raw "+rawPos.toString()+", bound "+boundPos.toString()+
                    ", delta "+deltaPos.toString()+
                    ", over "+overscroll.toString()+
                    ", rawOver "+rawOverscroll.toString();
        }

        /**
         * Reads raw overscroll, which is nonzero whenever the unbounded position passes an edge,
         * even when the spring keeps the bound position close to it.
         */
        public boolean hasOverscrolledX() {
            return rawOverscroll.x != 0;
        }

        public boolean hasOverscrolledY() {
            return rawOverscroll.y != 0;
        }

        public boolean hasOverscrolled() {
            return hasOverscrolledX() || hasOverscrolledY();
        }
    }

    /**
     * Per-axis scroll limits. The allowed range on each axis is [maxScroll - scrollRoom,
     * maxScroll], and every field is rewritten by update().
     */
    public class Bounds {
        final ViewUtils.Point scrollRoom = new ViewUtils.Point();
        final ViewUtils.Point maxScroll = new ViewUtils.Point();
        final ViewUtils.Point minScroll = new ViewUtils.Point();
        final ViewUtils.Point maxOverscroll = new ViewUtils.Point();
        final ViewUtils.Point minOverscroll = new ViewUtils.Point();

        private Bounds() {}

        /**
         * Adds the drag delta to the committed position. Inside the range the result passes
         * through unchanged; outside it, the result is spring-limited when springLimit is set.
         * Overscroll is positive past the max edge and negative past the min edge. Example: maxPos
         * 0 and scrollRoom 500 give minPos -500; a rawPos of -520 gives a rawOverscroll of -20,
         * and overscroll is the spring-limited position minus -500, capped at zero.
         */
        private void queryScrollPos(ViewUtils.Point scrollPos, ViewUtils.Point deltaPos,
                                    ViewUtils.PointPropertyModifier modifier, ScrollPosSetter setter, boolean springLimit) {

            double rawPos = modifier.get(scrollPos) + modifier.get(deltaPos);

            double maxPos = modifier.get(maxScroll);
            // Derived from scrollRoom instead of minScroll; the two agree because update() sets
            // minScroll the same way.
            double minPos = maxPos - modifier.get(scrollRoom);

            double boundPos;
            double overscroll;
            double rawOverscroll;
            if (rawPos > maxPos) {

                boundPos = springLimit ? MathUtils.springLimit(rawPos, minPos, maxPos,
                        dragForceConstant, springForceConstant) : rawPos;
                overscroll = Math.max(0, boundPos - maxPos);
                rawOverscroll = Math.max(0, rawPos - maxPos);

            } else if (rawPos < minPos) {

                boundPos = springLimit ? MathUtils.springLimit(rawPos, minPos, maxPos,
                        dragForceConstant, springForceConstant) : rawPos;
                overscroll = Math.min(0, boundPos - minPos);
                rawOverscroll = Math.min(0, rawPos - minPos);

            } else {

                boundPos = rawPos;
                overscroll = 0;
                rawOverscroll = 0;
            }

            setter.set(rawPos, boundPos, modifier.get(deltaPos), overscroll, rawOverscroll);
        }

        /**
         * Hard-clamps to the nearest edge and reports zero overscroll. Example: with range [-500,
         * 0], a rawPos of 30 gives 0 and a rawPos of -520 gives -500. The raw position is still
         * passed on unchanged.
         */
        private void queryStableScrollPos(ViewUtils.Point scrollPos, ViewUtils.Point deltaPos,
                ViewUtils.PointPropertyModifier modifier, ScrollPosSetter setter) {

            double rawPos = modifier.get(scrollPos) + modifier.get(deltaPos);

            double maxPos = modifier.get(maxScroll);
            double minPos = maxPos - modifier.get(scrollRoom);

            double stablePos;
            if (rawPos > maxPos) {
                stablePos = maxPos;
            } else if (rawPos < minPos) {
                stablePos = minPos;
            } else {
                stablePos = rawPos;
            }

            setter.set(rawPos, stablePos, modifier.get(deltaPos), 0, 0);
        }

        /**
         * Reads the view size from the provider on each call, so the bounds follow view resizes
         * without any separate notification.
         */
        public void update() {
            ViewUtils.Size viewSize = viewInfoProvider.getViewSize();
            update(viewSize, ViewUtils.pointXModifier, ViewUtils.sizeWidthModifier);
            update(viewSize, ViewUtils.pointYModifier, ViewUtils.sizeHeightModifier);
        }

        private void update(ViewUtils.Size viewSize, ViewUtils.PointPropertyModifier modifier,
                            ViewUtils.SizePropertyModifier sizeModifier) {

            // Scroll room is the scaled content size minus the view size, floored at zero.
            // Example: width 1000, scale 1.5 and view 600 give 900. Content smaller than the view
            // gives 0, so that axis is pinned to the single position 0 whatever the anchor is.
            double scrollRoomValue = Math.max(0,
                    sizeModifier.get(contentSize)
                            * modifier.get(contentScale)
                            - sizeModifier.get(viewSize));
            modifier.set(scrollRoom, scrollRoomValue);

            // The anchor sets how much of the room lies on the positive side. Continuing the
            // example, anchor 0.5 gives maxScroll 450 and minScroll -450, and an overscroll limit
            // of 50 at scale 1.5 gives overscroll bounds of 525 and -525.
            modifier.set(maxScroll, modifier.get(scrollRoom) * modifier.get(anchor));
            modifier.set(minScroll, modifier.get(maxScroll) - modifier.get(scrollRoom));

            modifier.set(maxOverscroll, modifier.get(maxScroll) + modifier.get(overscrollLimit) * modifier.get(contentScale));
            modifier.set(minOverscroll, modifier.get(minScroll) - modifier.get(overscrollLimit) * modifier.get(contentScale));
        }

        /**
         * Refreshes the bounds first so the limits match the current size and scale. Axes that are
         * not queried keep their earlier values in output; for EITHER after acceptance, only the
         * accepted axis is rewritten.
         */
        public void updateScrollPosInfo(ViewUtils.Point scrollPos, ViewUtils.Point deltaPos, ScrollPosInfo output) {
            update();
            switch (orientation) {
                case ANY:
                    queryScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX, true);
                    queryScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY, true);
                    break;
                case EITHER:
                    if (acceptedOrientation == null) {
                        queryScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX, true);
                        queryScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY, true);
                    } else {
                        if (acceptedOrientation.horizontal) {
                            queryScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX, true);
                        }
                        if (acceptedOrientation.vertical) {
                            queryScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY, true);
                        }
                    }
                    break;
                case HORIZONTAL:
                    queryScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX, true);
                    break;
                case VERTICAL:
                    queryScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY, true);
                    break;
            }
        }

        /**
         * Same axis selection as updateScrollPosInfo, but every queried axis is hard-clamped with
         * no overscroll.
         */
        public void updateStableScrollPosInfo(ViewUtils.Point scrollPos, ViewUtils.Point deltaPos, ScrollPosInfo output) {
            update();
            switch (orientation) {
                case ANY:
                    queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX);
                    queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY);
                    break;
                case EITHER:
                    if (acceptedOrientation == null) {
                        queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX);
                        queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY);
                    } else {
                        if (acceptedOrientation.horizontal) {
                            queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX);
                        }
                        if (acceptedOrientation.vertical) {
                            queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY);
                        }
                    }
                    break;
                case HORIZONTAL:
                    queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointXModifier, output.setX);
                    break;
                case VERTICAL:
                    queryStableScrollPos(scrollPos, deltaPos, ViewUtils.pointYModifier, output.setY);
                    break;
            }
        }
    }

    // Constructor parameters.
    private final double springForceConstant;
    private final double dragForceConstant;
    private final Orientation orientation;
    private final ViewInfoProvider viewInfoProvider;
    private final IndefiniteAnimator indefiniteAnimator;
    private final TouchTracker touchTracker;

    // Current state.
    private Orientation acceptedOrientation = null;
    private ViewUtils.Point contentScale = new ViewUtils.Point(1, 1);
    private ViewUtils.Size contentSize = new ViewUtils.Size();

    // Position data.
    private final ViewUtils.Point scrollPos = new ViewUtils.Point();
    /**
     * Shared output objects: queryScrollPos and queryStableScrollPos return these same instances
     * on every call, so each query overwrites what earlier callers received.
     */
    private final ScrollPosInfo scrollPosInfo = new ScrollPosInfo();
    private final ScrollPosInfo stableScrollPosInfo = new ScrollPosInfo();

    // Consumption bounds.
    private final ViewUtils.Point overscrollLimit = new ViewUtils.Point();
    /**
     * Fraction of the scroll room on the max side of zero: 0 gives the range [-room, 0], and 1
     * gives [0, room].
     */
    private final ViewUtils.Point anchor = new ViewUtils.Point();
    private final Bounds bounds = new Bounds();

    // Listeners and callbacks.
    private ScrollListener scrollListener;
    private TouchAcceptListener touchAcceptListener;

    /**
     * Handed to the TouchTracker by invokeTouchTracker. Its only action is dropping a queued
     * velocity animation when a pointer goes down.
     */
    private final TouchTracker.Listener touchTrackerListener = new TouchTracker.Listener() {
        @Override
        public void onPointerDown(TouchTracker touchTracker, int pointerId) {
            // Clear velocity animation if pointer is down.
            pendingVelocityAnimation = null;
        }
        @Override
        public void onPointerUp(TouchTracker touchTracker, int pointerId) {}
        @Override
        public void onPointerMove(TouchTracker touchTracker, int pointerId) {}
        @Override
        public void onScrollDeltaChanged(TouchTracker touchTracker, ViewUtils.Point scrollDelta) {}
    };
    private VelocityTracker velocityTracker;

    // Temporary data structure for starting animations after current processing has finished.
    private Runnable pendingSmoothScroll = null;
    /**
     * Set through setPendingVelocityAnimation, run once at the end of afterTouchTracker, and
     * cleared when a pointer goes down.
     */
    private Runnable pendingVelocityAnimation = null;

    /**
     * Slop in pixels; a drag must move past it before an EITHER, HORIZONTAL or VERTICAL gesture is
     * accepted.
     */
    private final float touchSlopThreshold = ViewUtils.dpToPx(10);

    public ScrollTracker(final Orientation orientation,
            int overscrollLimitX,
            int overscrollLimitY,
            double anchorX,
            double anchorY,
            BounceStiffness bounceStiffness,
            IndefiniteAnimator animator,
            ViewInfoProvider viewInfoProvider) {

        this.orientation = orientation;

        overscrollLimit.set(overscrollLimitX, overscrollLimitY);
        anchor.set(anchorX, anchorY);

        indefiniteAnimator = animator;
        // The TouchTracker is bound to the provider's view at construction, so the provider must
        // already return its view at this point.
        touchTracker = new TouchTracker(viewInfoProvider.getView());

        this.viewInfoProvider = viewInfoProvider;

        double pixelsPerMeter = ViewUtils.dpToPx(1600);
        // The drag constant uses SOFT's divider times five whatever stiffness is passed, so only
        // the spring constant depends on bounceStiffness.
        springForceConstant = pixelsPerMeter / bounceStiffness.divider;
        dragForceConstant = pixelsPerMeter / (BounceStiffness.SOFT.divider * 5);
        velocityTracker = new VelocityTracker(0.1, new ScrollTrackerClosure3(this, orientation, pixelsPerMeter));
    }

    public boolean isDragging() {
        return touchTracker.isDragging();
    }

    public TouchTracker getTouchTracker() {
        return touchTracker;
    }

    public IndefiniteAnimator getAnimator() {
        return indefiniteAnimator;
    }

    public ScrollPosInfo getScrollPosInfo() {
        return scrollPosInfo;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTouchAcceptListener(TouchAcceptListener touchAcceptListener) {
        this.touchAcceptListener = touchAcceptListener;
    }

    // Accessors for helper classes kept in other files.

    public static Orientation getAcceptedOrientation(ScrollTracker tracker) {
        return tracker.acceptedOrientation;
    }

    public static ViewUtils.Point getAnchor(ScrollTracker tracker) {
        return tracker.anchor;
    }

    public static Bounds getBounds(ScrollTracker tracker) {
        return tracker.bounds;
    }

    public static ViewUtils.Point getContentScale(ScrollTracker tracker) {
        return tracker.contentScale;
    }

    public static ViewUtils.Size getContentSize(ScrollTracker tracker) {
        return tracker.contentSize;
    }

    public static double getDragForceConstant(ScrollTracker tracker) {
        return tracker.dragForceConstant;
    }

    public static IndefiniteAnimator getIndefiniteAnimator(ScrollTracker tracker) {
        return tracker.indefiniteAnimator;
    }

    public static Orientation getOrientation(ScrollTracker tracker) {
        return tracker.orientation;
    }

    public static ViewUtils.Point getOverscrollLimit(ScrollTracker tracker) {
        return tracker.overscrollLimit;
    }

    public static ScrollListener getScrollListener(ScrollTracker tracker) {
        return tracker.scrollListener;
    }

    /**
     * Returns the live committed point, so writes to it move the scroll position directly, without
     * any listener call.
     */
    public static ViewUtils.Point getScrollPos2(ScrollTracker tracker) {
        return tracker.scrollPos;
    }

    public static double getSpringForceConstant(ScrollTracker tracker) {
        return tracker.springForceConstant;
    }

    public static ViewInfoProvider getViewInfoProvider(ScrollTracker tracker) {
        return tracker.viewInfoProvider;
    }

    /**
     * The runnable runs after the next event passes through afterTouchTracker, unless a
     * pointer-down reaches the internal listener first.
     */
    public static void setPendingVelocityAnimation(ScrollTracker tracker, Runnable pendingVelocityAnimation) {
        tracker.pendingVelocityAnimation = pendingVelocityAnimation;
    }

    public static void performEndScroll(ScrollTracker tracker) {
        tracker.endScroll();
    }

    public static String getTag() {
        return TAG;
    }

    public static ValuePredicate getPurgePredicate() {
        return purgePredicate;
    }

    ////////////////////////////
    // Touch tracking.      ////
    //////////////////////////

    public boolean beforeTouchTracker() {
        // Stop animation immediately when the finger is put on screen.
        indefiniteAnimator.stopAnimation();
        // Reports the dragging state before the event is processed, so afterTouchTracker can tell
        // which event ended a drag.
        return isDragging();
    }

    public void afterTouchTracker(MotionEvent event, boolean wasDragging) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                acceptedOrientation = null;
                if (scrollListener != null) {
                    scrollListener.onScrollStart(queryScrollPos());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Commits only when this event ended the drag; lifting one of several pointers
                // while the drag goes on changes nothing.
                if (wasDragging && !isDragging()) {
                    endScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                // We must know whether to scroll vertically or horizontally, or both.
                // Lazily answer this for each event.

                if (acceptedOrientation == null) {
                    // The delta is cumulative since the last TouchTracker reset, so small moves
                    // add up until they pass the slop.
                    ViewUtils.Point delta = touchTracker.getScrollDelta();
                    double deltaX = Math.abs(delta.x);
                    double deltaY = Math.abs(delta.y);

                    boolean acceptX;
                    boolean acceptY;

                    switch (orientation) {
                        case ANY:
                            // ANY is accepted on the first move, whatever the distance.
                            acceptedOrientation = orientation;
                            break;

                        case EITHER:
                            acceptX = deltaX > touchSlopThreshold;
                            acceptY = deltaY > touchSlopThreshold;

                            // When both axes pass the slop, the larger one wins. Example: deltaX
                            // 40 and deltaY 30 give HORIZONTAL; equal deltas give VERTICAL.
                            if (acceptX && acceptY) {
                                // Cannot determine. Check X+Y movement.
                                if (deltaX > deltaY) {
                                    acceptedOrientation = Orientation.HORIZONTAL;
                                } else {
                                    acceptedOrientation = Orientation.VERTICAL;
                                }

                            } else if (acceptX) {
                                acceptedOrientation = Orientation.HORIZONTAL;
                            } else if (acceptY) {
                                acceptedOrientation = Orientation.VERTICAL;
                            } else {
                                // Cannot accept any orientation yet.
                            }
                            break;

                        case HORIZONTAL:
                            // The scroll axis must beat both the slop and the cross axis before
                            // the gesture is accepted.
                            if (deltaX > Math.max(touchSlopThreshold, deltaY)) {
                                acceptedOrientation = orientation;
                            }
                            // Dismissal commits the delta through endScroll and leaves
                            // acceptedOrientation null, so the next move is judged again.
                            if (deltaY > Math.max(touchSlopThreshold, deltaX)) {
                                // Movement across the scroll direction dismisses the gesture.
                                endScroll();
                                if (touchAcceptListener != null) {
                                    touchAcceptListener.onTouchGestureDismissed();
                                }
                            }
                            break;

                        case VERTICAL:
                            if (deltaY > Math.max(touchSlopThreshold, deltaX)) {
                                acceptedOrientation = orientation;
                            }
                            if (deltaX > Math.max(touchSlopThreshold, deltaY)) {
                                // Movement across the scroll direction dismisses the gesture.
                                endScroll();
                                if (touchAcceptListener != null) {
                                    touchAcceptListener.onTouchGestureDismissed();
                                }
                            }
                            break;
                    }

                    // Runs at most once per gesture, because this block is entered only while
                    // acceptedOrientation is still null.
                    if (acceptedOrientation != null) {
                        if (touchAcceptListener != null) {
                            touchAcceptListener.onTouchGestureAccepted();
                        }
                    }
                }

                // Before acceptance, no positions are reported, so slop-sized jitter never reaches
                // the listener.
                if (acceptedOrientation != null) {
                    if (scrollListener != null) {
                        scrollListener.onScrollPosUpdated(queryScrollPos());
                    }
                }

                break;
            }
        }

        // Runs after endScroll on release, so the animation starts from the freshly committed
        // position; it is cleared so it runs only once.
        if (pendingVelocityAnimation != null) {
            pendingVelocityAnimation.run();
            pendingVelocityAnimation = null;
        }
    }

    /**
     * The order matters: the animation stops before the tracker sees the event, and the event is
     * interpreted only after the tracker has updated its delta. Every event is reported as
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = beforeTouchTracker();
        touchTracker.onTouchEvent(event, velocityTracker);
        afterTouchTracker(event, wasDragging);
        return true;
    }

    /**
     * Feeds the TouchTracker and VelocityTracker only. The caller must call beforeTouchTracker and
     * afterTouchTracker around it for the gesture to be handled. With a listener, both that
     * listener and the internal one are passed.
     */
    public void invokeTouchTracker(MotionEvent event, TouchTracker.Listener listener) {
        if (listener == null) {
            touchTracker.onTouchEvent(event, touchTrackerListener, velocityTracker);
        } else {
            touchTracker.onTouchEvent(event, listener, touchTrackerListener, velocityTracker);
        }
    }

    /**
     * Reports the position with the drag delta still applied, then adds the delta into scrollPos,
     * resets the tracker, and reports the end from the committed position.
     */
    private void endScroll() {
        if (scrollListener != null) {
            scrollListener.onScrollPosUpdated(queryScrollPos());
        }

        ViewUtils.Point scrollDelta = touchTracker.getScrollDelta();
        // For EITHER with a chosen axis, only that axis is committed; before a choice, EITHER
        // allows both axes. A NaN delta on an axis is logged and not added.
        Orientation committedOrientation = (orientation == Orientation.EITHER && acceptedOrientation != null)
                ? acceptedOrientation : orientation;
        if (Double.isNaN(scrollDelta.x)) {
            Log.e(TAG, "scrollDeltaX is NaN", new Exception());
        } else if (committedOrientation.horizontal) {
            scrollPos.x += scrollDelta.x;
        }
        if (Double.isNaN(scrollDelta.y)) {
            Log.e(TAG, "scrollDeltaY is NaN", new Exception());
        } else if (committedOrientation.vertical) {
            scrollPos.y += scrollDelta.y;
        }
        touchTracker.reset();

        if (scrollListener != null) {
            scrollListener.onScrollEnd(queryScrollPos());
        }
    }

    // Sets scale and scroll pos directly, without adjusting the pos to the scale change.
    public void setContentScaleAndScrollPos(double scaleX, double scaleY, double scrollPosX, double scrollPosY) {
        // Changes no bounds and calls no listener; the next query picks up the new values.
        contentScale.set(scaleX, scaleY);
        scrollPos.set(scrollPosX, scrollPosY);
    }

    // Sets scroll pos directly; axes outside the orientation are reset to zero.
    public void setScrollPos(double posX, double posY) {
        if (!orientation.horizontal) {
            posX = 0;
        }
        if (!orientation.vertical) {
            posY = 0;
        }
        scrollPos.set(posX, posY);

        if (scrollListener != null) {
            scrollListener.onScrollPosUpdated(queryScrollPos());
        }
    }

    /**
     * A size set here is what lets a deferred smooth scroll compute real targets, so the deferred
     * scroll runs right after the size is stored.
     */
    public void setContentSize(int contentSizeWidth, int contentSizeHeight) {
        this.contentSize.set(contentSizeWidth, contentSizeHeight);
        if (pendingSmoothScroll != null) {
            pendingSmoothScroll.run();
            pendingSmoothScroll = null;
        }
    }

    /**
     * Turns the scroll position into the content origin in view space, scales that around the
     * focus, then converts back using the new content size. Example: content 1000, scale 1, view
     * 600, anchor 0.5 and scrollPos 50 give an origin of -200 + 50 = -150. At a new scale of 2,
     * the result is the scaled origin plus 700.
     */
    private void queryRawScrollPosAfterScale(double contentScaleX, double contentScaleY, double focusX, double focusY, ViewUtils.Point scrollDelta, ViewUtils.Point result) {
        ViewUtils.Size viewSize = viewInfoProvider.getViewSize();

        double localContentWidthFrom = contentSize.width * contentScale.x;
        double localContentHeightFrom = contentSize.height * contentScale.y;
        double localViewWidth = viewSize.width;
        double localViewHeight = viewSize.height;

        double preScaleX = (localViewWidth - localContentWidthFrom) * anchor.x + scrollPos.x + scrollDelta.x;
        double preScaleY = (localViewHeight - localContentHeightFrom) * anchor.y + scrollPos.y + scrollDelta.y;

        // Ratio of new to old scale per axis; the current contentScale must be nonzero.
        double scaleX = contentScaleX / contentScale.x;
        double scaleY = contentScaleY / contentScale.y;

        // Rule: keep focus on same point during scale
        double prePivotX = ColorHasher.scaleAround(preScaleX, focusX, scaleX, focusX);
        double prePivotY = ColorHasher.scaleAround(preScaleY, focusY, scaleY, focusY);

        double localContentWidthTo = contentSize.width * contentScaleX;
        double localContentHeightTo = contentSize.height * contentScaleY;

        double postElasticityX = prePivotX - (localViewWidth - localContentWidthTo) * anchor.x;
        double postElasticityY = prePivotY - (localViewHeight - localContentHeightTo) * anchor.y;

        result.x = postElasticityX;
        result.y = postElasticityY;
    }

    /**
     * Uses the live drag delta and returns a new ScrollPosInfo, leaving the shared instances
     * untouched.
     */
    private ScrollPosInfo queryScrollPosAfterScale(double contentScaleX, double contentScaleY, double focusX, double focusY) {
        ViewUtils.Point scrollPosAfterScale = new ViewUtils.Point();
        ViewUtils.Point eventScrollDelta = touchTracker.getScrollDelta();

        queryRawScrollPosAfterScale(contentScaleX, contentScaleY, focusX, focusY, eventScrollDelta, scrollPosAfterScale);

        ScrollPosInfo output = new ScrollPosInfo();
        // The drag delta is already part of the computed position, so none is added again here.
        bounds.updateScrollPosInfo(scrollPosAfterScale, ViewUtils.nullPoint(), output);
        return output;
    }

    public void setContentScale(double scaleX, double scaleY, double focusX, double focusY) {
        // Must run before contentScale.set, because the conversion reads the old scale. The drag
        // delta is left out, so only the committed position is rescaled.
        queryRawScrollPosAfterScale(scaleX, scaleY, focusX, focusY, ViewUtils.nullPoint(), scrollPos);

        // Set new content scale.
        contentScale.set(scaleX, scaleY);

        if (scrollListener != null) {
            scrollListener.onScrollPosUpdated(queryScrollPos());
        }
    }

    /**
     * Animates the committed position from its current value to targets that getToValue converts
     * and clamps. The targets are computed now, from the size at call time.
     */
    public void smoothScrollTo(int scrollToX, int scrollToY) {
        ViewUtils.Size viewSize = viewInfoProvider.getViewSize();
        final double fromX = scrollPos.x;
        final double fromY = scrollPos.y;

        final double toX = getToValue(scrollToX, viewSize, ViewUtils.pointXModifier, ViewUtils.sizeWidthModifier);
        final double toY = getToValue(scrollToY, viewSize, ViewUtils.pointYModifier, ViewUtils.sizeHeightModifier);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The animator is cleared through purgePredicate before the new animation is
                // appended. Only the combined value named SMOOTH_ANIMATION is added; the per-axis
                // values are driven from inside it.
                indefiniteAnimator.purgeValues(purgePredicate);
                indefiniteAnimator.appendAnimation(new IndefiniteAnimator.Initializer() {
                    @Override
                    public void onInitialize(IndefiniteAnimator.ValueCollector collector) {

                        IndefiniteAnimator.Value valueX = new IndefiniteAnimator.InterpolatedValue("ScrollTracker.smooth.x", fromX, toX, 0.3) {
                            @Override
                            public void onValueUpdated(double value) {
                                scrollPos.x = value;
                            }
                        };
                        IndefiniteAnimator.Value valueY = new IndefiniteAnimator.InterpolatedValue("ScrollTracker.smooth.y", fromY, toY, 0.3) {
                            @Override
                            public void onValueUpdated(double value) {
                                scrollPos.y = value;
                            }
                        };

                        collector.add(new IndefiniteAnimator.Value(SMOOTH_ANIMATION) {
                            @Override
                            public void start() {
                            }

                            @Override
                            public boolean animate(double fraction) {
                                // Both axes advance on each frame and the position is reported;
                                // the animation continues while either axis says it is still
                                // running.
                                boolean doX = valueX.animate(fraction);
                                boolean doY = valueY.animate(fraction);
                                ScrollPosInfo pos = queryScrollPos();
                                if (scrollListener != null) {
                                    scrollListener.onScrollPosUpdated(pos);
                                }
                                return doX || doY;
                            }

                            @Override
                            public void end() {
                            }
                        });
                    }
                });
            }
        };

        // If view has not been measured, content size will be zero and smooth scroll will break.
        // Delay the animation until the content size is set.
        if (contentSize.width == 0 || contentSize.height == 0) {
            pendingSmoothScroll = run;
        } else {
            run.run();
        }
    }

    /**
     * Maps a distance from the max edge onto the Bounds range [anchorOffset - room, anchorOffset].
     * Example: room 900 and anchor 0.5 give anchorOffset 450; scrollTo 100 gives 350, 2000 clamps
     * to -450, and -10 clamps to 450. NaN fails both comparisons, so it is logged and returned as
     * is.
     */
    private double getToValue(int scrollTo, ViewUtils.Size viewSize, ViewUtils.PointPropertyModifier modifier,
            ViewUtils.SizePropertyModifier sizeModifier) {
        double maxScroll = Math.max(0, sizeModifier.get(contentSize) * modifier.get(contentScale) - sizeModifier.get(viewSize));
        double anchorOffset = maxScroll * modifier.get(anchor);
        double toValue = anchorOffset - scrollTo;
        if (toValue < anchorOffset - maxScroll) {
            toValue = anchorOffset - maxScroll;
        } else if (toValue > anchorOffset) {
            toValue = anchorOffset;
        }
        if (Double.isNaN(toValue)) {
            Log.e(TAG, "Target value is NaN!");
            Log.e(TAG, Log.getStackTraceString(new Throwable()));
        }
        return toValue;
    }

    /**
     * Includes the live drag delta and spring limits; the returned object is shared and is
     * overwritten by the next call.
     */
    public ScrollPosInfo queryScrollPos() {
        bounds.updateScrollPosInfo(scrollPos, touchTracker.getScrollDelta(), scrollPosInfo);
        return scrollPosInfo;
    }

    /**
     * Same inputs as queryScrollPos but hard-clamped to the edges, giving where the content
     * settles without overscroll.
     */
    public ScrollPosInfo queryStableScrollPos() {
        bounds.updateStableScrollPosInfo(scrollPos, touchTracker.getScrollDelta(), stableScrollPosInfo);
        return stableScrollPosInfo;
    }

    /**
     * Works in two stages: it first computes the spring-bounded position after the scale change,
     * then clamps that position with no further delta.
     */
    public ScrollPosInfo queryStableScrollPosAfterScale(double contentScaleX, double contentScaleY, double focusX, double focusY) {
        ScrollPosInfo result = queryScrollPosAfterScale(contentScaleX, contentScaleY, focusX, focusY);
        ScrollPosInfo stable = new ScrollPosInfo();
        bounds.updateStableScrollPosInfo(result.getScrollPos(), new ViewUtils.Point(), stable);
        return stable;
    }

    /**
     * Refreshes the bounds first. The rectangle's left and top hold the minimum positions, and its
     * right and bottom hold the maximums.
     */
    public RectF getScrollBounds() {
        bounds.update();
        return new RectF((float)bounds.minScroll.x, (float)bounds.minScroll.y, (float)bounds.maxScroll.x, (float)bounds.maxScroll.y);
    }
}
