/*
 * Adds pinch zoom to the scrolling of PrenlyScrollView by handing every touch event to a
 * ZoomTracker built from the view's scroll tracker and animator. The tracker reports progress
 * through a callback that scales the content around the focus point and passes the scale on to
 * each registered OnZoomListener. It builds its states through an adapter that adds the current
 * scroll position to the scale limits. animateTo changes zoom by blending two State snapshots on
 * the shared animator, while setCurrentState jumps at once.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import j$.util.Objects;

import java.util.HashSet;
import java.util.Set;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.IndefiniteAnimator;
import se.synenia.media.reader.utils.MathUtils;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.media.reader.utils.ZoomTracker;

/**
 * A view that scrolls and zooms.
 */
public class ZoomView extends PrenlyScrollView {

    /**
     * Zoom limits and scale plus a scroll position. In a Parcel the parent's fields come first and
     * then scrollX and scrollY, so the Parcel constructor and writeToParcel must keep the same
     * order.
     */
    public static class State extends ZoomTracker.State {

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override public State createFromParcel(Parcel in) {
                return new State(in);
            }
            @Override public State[] newArray(int size) {
                return new State[size];
            }
        };

        public final double scrollX;
        public final double scrollY;

        public State(double farMinScale, double minScale, double maxScale, double farMaxScale, double scale,
                     double scrollX, double scrollY) {
            super(farMinScale, minScale, maxScale, farMaxScale, scale);
            this.scrollX = scrollX;
            this.scrollY = scrollY;
        }

        public State(double farMinScale, double minScale, double maxScale, double farMaxScale, double scale, ViewUtils.Point scroll) {
            this(farMinScale, minScale, maxScale, farMaxScale, scale, scroll.x, scroll.y);
        }

        public State(Parcel in) {
            super(in);
            scrollX = in.readDouble();
            scrollY = in.readDouble();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            State state = (State) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as distinct from -0.0, unlike ==.
            // This keeps equals consistent with the hash of the boxed values.
            return Double.compare(state.scrollX, scrollX) == 0 && Double.compare(state.scrollY, scrollY) == 0;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), scrollX, scrollY);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeDouble(scrollX);
            dest.writeDouble(scrollY);
        }
    }

    public interface OnZoomListener {
        void onZoomStart(double scale);
        void onZoom(double scale);
        void onZoomEnd(double scale);
    }

    /**
     * Being a set, adding the same listener twice registers it once, and the order in which
     * listeners are notified is unspecified.
     */
    private final Set<OnZoomListener> onZoomListeners = new HashSet<>();

    /**
     * Name of the animated value that animateTo creates. isNotZoomStateValue treats it, and the
     * name 'ZoomTracker.State', as zoom-state values.
     */
    public static final String STATE_ANIMATION = "ZoomView.State";
    /**
     * True for any value whose name matches neither zoom-state name; animateTo passes this test to
     * purgeValues before adding its own value.
     */
    public static boolean isNotZoomStateValue(@NonNull IndefiniteAnimator.Value value) {
        switch (value.getName()) {
            case "ZoomTracker.State":
            case STATE_ANIMATION:
                return false;
        }
        return true;
    }

    private ZoomTracker zoomTracker;

    public ZoomView(Context context) throws ZoomTracker.InvalidArgumentException {
        this(context, null);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) throws ZoomTracker.InvalidArgumentException {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws ZoomTracker.InvalidArgumentException {
        super(context, attrs, defStyleAttr);

        // Defaults used when an attribute is absent: scale from 1 to 8, with overzoom limits equal
        // to the normal ones, so there is no overzoom unless the layout widens them.
        float minZoomScale = 1.0f;
        float maxZoomScale = 8.0f;
        float overzoomMinScale = 1.0f;
        float overzoomMaxScale = 8.0f;

        TypedArray taa = context.obtainStyledAttributes(attrs, R.styleable.ZoomView);
        minZoomScale = taa.getFloat(R.styleable.ZoomView_minZoomScale, minZoomScale);
        maxZoomScale = taa.getFloat(R.styleable.ZoomView_maxZoomScale, maxZoomScale);
        overzoomMinScale = taa.getFloat(R.styleable.ZoomView_overzoomMinScale, overzoomMinScale);
        overzoomMaxScale = taa.getFloat(R.styleable.ZoomView_overzoomMaxScale, overzoomMaxScale);
        taa.recycle();

        // Arguments go in the order overzoom min, min, max, overzoom max, which matches the
        // far-min, min, max, far-max order of State.
        zoomTracker = new ZoomTracker(
                getScrollTracker(),
                overzoomMinScale, minZoomScale, maxZoomScale, overzoomMaxScale,
                getAnimator(),
                new ZoomTracker.Callback() {
                    @Override
                    public void onZoomStart(double scale, double focusX, double focusY) {
                        // Each callback scales both axes equally around the gesture focus before
                        // the listeners run, so listeners see content that is already scaled.
                        setContentScale(scale, scale, focusX, focusY);
                        for (OnZoomListener listener : onZoomListeners) {
                            listener.onZoomStart(scale);
                        }
                    }

                    @Override
                    public void onZoom(double scale, double focusX, double focusY) {
                        setContentScale(scale, scale, focusX, focusY);
                        for (OnZoomListener listener : onZoomListeners) {
                            listener.onZoom(scale);
                        }
                    }

                    @Override
                    public void onZoomEnd(double scale, double focusX, double focusY) {
                        setContentScale(scale, scale, focusX, focusY);
                        for (OnZoomListener listener : onZoomListeners) {
                            listener.onZoomEnd(scale);
                        }
                    }

                    @Override
                    public void onSetState(ZoomTracker.State state) {
                        // The cast relies on the tracker holding ZoomView.State instances. The
                        // adapter below creates every state as one, and setCurrentState accepts
                        // only that type.
                        ZoomView.State viewState = (ZoomView.State)state;
                        // When a state is set, the stored scroll coordinates serve as the scale
                        // focus, and the scroll position is then applied directly.
                        setContentScale(viewState.scale, viewState.scale, viewState.scrollX, viewState.scrollY);
                        setScrollPos(viewState.scrollX, viewState.scrollY);
                    }
                }
        );
        zoomTracker.setStateAdapter(new ZoomTracker.StateAdapter() {
            @Override
            public ZoomTracker.State makeCurrentState(double farMinScale, double minScale, double maxScale, double farMaxScale, double scale) {
                return new ZoomView.State(farMinScale, minScale, maxScale, farMaxScale, scale, getScrollPos());
            }

            @Override
            public ZoomTracker.State makeInterpolatedState(
                    ZoomTracker.State leftState, ZoomTracker.State rightState, double interpolation) {
                ZoomView.State left = (ZoomView.State)leftState;
                ZoomView.State right = (ZoomView.State)rightState;

                // Every field of the two states is blended with the same interpolation value,
                // limits as well as scale and scroll.
                double minScale = MathUtils.lerp(left.minScale, right.minScale, interpolation);
                double maxScale = MathUtils.lerp(left.maxScale, right.maxScale, interpolation);
                double farMinScale = MathUtils.lerp(left.farMinScale, right.farMinScale, interpolation);
                double farMaxScale = MathUtils.lerp(left.farMaxScale, right.farMaxScale, interpolation);
                double scale = MathUtils.lerp(left.scale, right.scale, interpolation);
                double scrollX = MathUtils.lerp(left.scrollX, right.scrollX, interpolation);
                double scrollY = MathUtils.lerp(left.scrollY, right.scrollY, interpolation);
                return new ZoomView.State(farMinScale, minScale, maxScale, farMaxScale, scale, scrollX, scrollY);
            }

            @Override
            public ZoomTracker.State makeStableState(double farMinScale, double minScale, double maxScale, double farMaxScale, double scale) {
                // Clamping uses the near limits, not the far ones. With min 1 and max 8, a scale
                // of 9.5 becomes 8 and 0.7 becomes 1.
                scale = Math.min(Math.max(scale, minScale), maxScale);
                // The scroll position of the stable state is the one the view would have after
                // that scale around its pivot.
                ViewUtils.Point scroll = getStableScrollPosAfterScale(scale, scale, getPivotX(), getPivotY());
                return new ZoomView.State(farMinScale, minScale, maxScale, farMaxScale, scale, scroll);
            }
        });
    }

    /**
     * Null listeners are ignored here and in removeOnZoomListener.
     */
    public void addOnZoomListener(ZoomView.OnZoomListener listener) {
        if (listener != null) {
            onZoomListeners.add(listener);
        }
    }

    /**
     * Synchronized on this view. Any running animation is stopped first, and the method returns
     * without notifying listeners when the target equals the current state.
     */
    public synchronized void animateTo(ZoomView.State state, double duration) {
        IndefiniteAnimator anim = getAnimator();
        anim.stopAnimation();

        final ZoomView.State currentState = getCurrentState();
        final ZoomView.State targetState = state;
        if (currentState.equals(targetState)) {
            return;
        }

        // During the animation the tracker is in forced-animation mode and overscroll is off;
        // end() switches both back.
        zoomTracker.setForcedAnimation(true);
        setOverscrollEnabled(false);

        anim.purgeValues(value -> isNotZoomStateValue((IndefiniteAnimator.Value) value));

        anim.appendAnimation(animator -> {
            // The interpolant runs from 0 to 1 over the given duration. Each update blends from
            // the state captured above to the target.
            animator.add(new IndefiniteAnimator.InterpolatedValue(STATE_ANIMATION, 0, 1, duration) {
                @Override public void onValueUpdated(double interpolant) {
                    zoomTracker.setInterpolatedState(currentState, targetState, interpolant);
                }
                @Override public void start() {}
                // An animated change sends listeners only onZoomEnd, with the scale read after the
                // last update; onZoomStart and onZoom are not called.
                @Override public void end() {
                    setOverscrollEnabled(true);
                    zoomTracker.setForcedAnimation(false);
                    for (OnZoomListener listener : onZoomListeners) {
                        listener.onZoomEnd(getZoomScale());
                    }
                }
            });
        });
    }

    public ViewUtils.Point getAnchorPoint() {
        return getGravity().getAnchor(ViewUtils.getSize(this));
    }

    public ZoomView.State getClosestStableState() {
        return (ZoomView.State) zoomTracker.getClosestStableState();
    }

    public ZoomView.State getCurrentState() {
        return (ZoomView.State) zoomTracker.getCurrentState();
    }

    public double getZoomScale() {
        return zoomTracker.getCurrentState().scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        zoomTracker.onTouchEvent(event);
        // performClick runs for every event passed in, and the event is always reported as
        // handled.
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void removeOnZoomListener(ZoomView.OnZoomListener listener) {
        if (listener != null) {
            onZoomListeners.remove(listener);
        }
    }

    /**
     * Jumps without animation. The tracker receives the state first, then the content is scaled
     * around the gravity anchor and scrolled to the stored position.
     */
    public void setCurrentState(ZoomView.State state) {
        zoomTracker.setCurrentState(state);

        ViewUtils.Point anchor = getAnchorPoint();
        setContentScale(state.scale, state.scale, anchor.x, anchor.y);
        setScrollPos(state.scrollX, state.scrollY);
    }

    public void setOverscrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /**
     * The focus point becomes the target scroll position and the current limits are kept. A
     * duration of 0.300 is passed to animateTo, so a target equal to the current state does
     * nothing.
     */
    public void setZoomScale(double scale, ViewUtils.Point focus) {
        ZoomTracker.State prevState = getCurrentState();
        ZoomView.State newState = new ZoomView.State(
                prevState.farMinScale,
                prevState.minScale,
                prevState.maxScale,
                prevState.farMaxScale,
                scale,
                focus
        );

        double stateChangeDuration = 0.300;
        animateTo(newState, stateChangeDuration);
    }
}
