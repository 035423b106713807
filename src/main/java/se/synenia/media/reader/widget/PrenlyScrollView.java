/*
 * Lays out each non-GONE child inside its padding and margins at one of nine Gravity anchors, and
 * moves content by setting child translation rather than scrolling this view. Measuring goes
 * through a replaceable MeasureAdapter, and each result is stored per child in childSizes, which a
 * hierarchy-change listener fills and empties and which onLayout reads back. Touch events go to a
 * ScrollTracker built in the constructor from XML attributes. The tracker reports positions back
 * through a listener that translates the children and forwards events to the scroll and overscroll
 * listeners. Scaling sets child scale, informs the tracker and requests a new layout.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.IndefiniteAnimator;
import se.synenia.media.reader.utils.ScrollTracker;
import se.synenia.media.reader.utils.ViewUtils;

public class PrenlyScrollView extends ViewGroup implements Iterable<View> {

    /**
     * May be null, in which case onScrollPosUpdated skips all overscroll callbacks.
     */
    private              PrenlyScrollView.OnOverscrollListener onOverscrollListener;
    /**
     * Its label is built from the view's resource name. It is shared with the ScrollTracker, and
     * any animation on it is stopped when the view is detached.
     */
    private final        IndefiniteAnimator                    animator;
    /**
     * Chosen by index from the XML gravity attribute. It decides where onLayout places children
     * and supplies the anchor used both as child pivot and as the tracker's scale anchor.
     */
    private              Gravity                               gravity;
    /**
     * Reusable holder passed to ViewUtils.getMargins for each child, so between calls it holds the
     * margins of whichever child was processed last.
     */
    private              ViewUtils.Margins                     margins      = new ViewUtils.Margins();
    /**
     * Out-parameter for the MeasureAdapter; its values are handed to the child's childSizes entry
     * via set before the next child reuses it.
     */
    private              ViewUtils.Size                        measuredSize = new ViewUtils.Size();
    /**
     * Receives every touch event and owns scroll position, content size and content scale; the
     * public scroll getters and setters delegate to it.
     */
    private              ScrollTracker                         scrollTracker;
    /**
     * An ArrayList, so the same listener can be added twice and is then notified twice.
     */
    private final        List<OnScrollListener>                onScrollListeners = new ArrayList<>();
    /**
     * Defaults to measureChildIntoImpl, and setMeasureAdapter ignores null, so it is never null
     * after construction.
     */
    private              MeasureAdapter                        measureAdapter;
    /**
     * onMeasure and onLayout call get without a null check, so every child needs an entry; the
     * hierarchy listener set in the constructor creates it when the child is added.
     */
    private              Map<View, ViewUtils.Size>             childSizes        = new HashMap<>();
    /**
     * Pixel limits read from XML, default 0; passed to the tracker and reported back through
     * OverscrollInfo.getMaxOverscroll.
     */
    private              int                                   overscrollLimitX;
    private              int                                   overscrollLimitY;
    private static final String                                TAG               = "PrenlyScrollView";

    /**
     * Implementations must measure the child and write its size into outSize; onMeasure stores
     * that size and onLayout uses it in place of the child's own measured size.
     */
    public interface MeasureAdapter {
        void measureChild(PrenlyScrollView scrollView, View child, int widthMeasureSpec, int heightMeasureSpec,
                          ViewUtils.Size outSize);
    }

    public PrenlyScrollView(Context context) {
        this(context, null);
    }

    public PrenlyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A new instance is built per scroll update; getMaxOverscroll returns the configured limit and
     * the other two read the tracker's ScrollPosInfo for that update.
     */
    public interface OverscrollInfo {
        double getMaxOverscroll();

        double getOverscroll();

        double getRawOverscroll();
    }

    public interface OnScrollListener {
        void onScroll(ScrollTracker.ScrollPosInfo scrollPos);

        void onScrollEnd(ScrollTracker.ScrollPosInfo scrollPos);

        void onScrollStart(ScrollTracker.ScrollPosInfo scrollPos);

        void onScrollSpeedLimitExceededX(double maxSpeed);

        void onScrollSpeedLimitExceededY(double maxSpeed);
    }

    /**
     * The axis callback fires on every update while that axis is overscrolled, and the End
     * callback fires on the first update after it stops.
     */
    public interface OnOverscrollListener {
        void onOverscrollX(OverscrollInfo overscroll);

        void onOverscrollXEnd();

        void onOverscrollY(OverscrollInfo overscroll);

        void onOverscrollYEnd();
    }
    /**
     * Only MarginLayoutParams pass, so ViewGroup converts any other params through
     * generateLayoutParams(LayoutParams) when a child is added.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * measureChildIntoImpl turns MATCH_PARENT into an AT_MOST spec of the parent size minus
     * padding, not a fixed size.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Use match parent by default.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Keeps the width and height of p; margins of the new params start at zero.
     */
    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * No duplicate check; see onScrollListeners.
     */
    public void addOnScrollListener(OnScrollListener listener) {
        onScrollListeners.add(listener);
    }

    public IndefiniteAnimator getAnimator() {
        return animator;
    }

    public Gravity getGravity() {
        return gravity;
    }

    @SuppressWarnings("unused")
    public RectF getScrollBounds() {
        return scrollTracker.getScrollBounds();
    }

    @SuppressWarnings({ "unused" })
    public ViewUtils.Point getScrollPos() {
        return scrollTracker.getScrollPosInfo().getScrollPos();
    }

    public ScrollTracker getScrollTracker() {
        return scrollTracker;
    }

    public ViewUtils.Point getStableScrollPos() {
        return scrollTracker.queryStableScrollPos().getScrollPos();
    }

    @SuppressWarnings({ "unused" })
    public ViewUtils.Point getStableScrollPosAfterScale(double newScaleX, double newScaleY, double scaleAnchorX,
                                                        double scaleAnchorY) {
        return scrollTracker.queryStableScrollPosAfterScale(newScaleX, newScaleY, scaleAnchorX, scaleAnchorY)
                .getScrollPos();
    }

    public boolean isDragging() {
        return scrollTracker.isDragging();
    }

    /**
     * Lets every loop in this class walk the children with for-each.
     */
    @Override
    public Iterator<View> iterator() {
        return new ChildIterator(this);
    }

    /**
     * Only widens the inherited protected method to public, so a MeasureAdapter outside this class
     * can call it.
     */
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation on the shared animator once the view leaves the window.
        animator.stopAnimation();
    }

    /**
     * Places each non-GONE child using its size from childSizes inside a container rectangle,
     * which is the view minus padding and the margins holder. Example for CENTER: a container from
     * 0 to 1000 and a 400 px wide child give (0 + 1000 - 400) / 2 = 300, so the child spans 300 to
     * 700.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The gravity anchor is read as a fraction of child size for the pivot. For example, an
        // anchor x of 0.5 on a 400 px child puts the pivot at 200.
        final ViewUtils.Point scale = gravity.getAnchor();
        // These bounds use the margins holder as it stands before the loop, which is whatever the
        // last child in onMeasure left in it.
        final int containerLeft = getPaddingLeft() + margins.left;
        final int containerTop = getPaddingTop() + margins.top;
        final int containerRight = getWidth() - getPaddingRight() - margins.right;
        final int containerBottom = getHeight() - getPaddingBottom() - margins.bottom;

        for (View child : this) {
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The container bounds are already fixed, so the switch below places this child using
            // only those bounds and its stored size.
            ViewUtils.getMargins(child, margins);

            // Relies on onMeasure having run since the child was added; otherwise the entry still
            // holds the empty size created on add.
            int childWidth = childSizes.get(child).width; // should be previously measured.
            int childHeight = childSizes.get(child).height; // should be previously measured.
            switch (gravity) {
                case TOP_LEFT:
                    child.layout(containerLeft,
                                 containerTop,
                                 containerLeft + childWidth,
                                 containerTop + childHeight);
                    break;

                case TOP_CENTER:
                    int containerXMid = (containerLeft + containerRight - childWidth) / 2;
                    child.layout(containerXMid,
                                 containerTop,
                                 containerXMid + childWidth,
                                 containerTop + childHeight);
                    break;

                case TOP_RIGHT:
                    // Right-aligns: the child's right edge meets the container's right edge.
                    int containerXEnd = containerRight - childWidth;
                    child.layout(containerXEnd,
                                 containerTop,
                                 containerXEnd + childWidth,
                                 containerTop + childHeight);
                    break;

                case CENTER_LEFT:
                    int containerYMid = (containerTop + containerBottom - childHeight) / 2;
                    child.layout(containerLeft,
                                 containerYMid,
                                 containerLeft + childWidth,
                                 containerYMid + childHeight);
                    break;

                case CENTER:
                    int containerXMedianValue = (containerLeft + containerRight - childWidth) / 2;
                    int containerYMedianValue = (containerTop + containerBottom - childHeight) / 2;
                    child.layout(containerXMedianValue,
                                 containerYMedianValue,
                                 containerXMedianValue + childWidth,
                                 containerYMedianValue + childHeight);
                    break;

                case CENTER_RIGHT:
                    int containerXMax = containerRight - childWidth;
                    // containerYMid is shared across the switch block and must be assigned here,
                    // because the CENTER_LEFT assignment does not run for this case.
                    containerYMid = (containerTop + containerBottom - childHeight) / 2;
                    child.layout(containerXMax,
                                 containerYMid,
                                 containerXMax + childWidth,
                                 containerYMid + childHeight);
                    break;

                case BOTTOM_LEFT:
                    int containerYMax = containerBottom - childHeight;
                    child.layout(containerLeft,
                                 containerYMax,
                                 containerLeft + childWidth,
                                 containerYMax + childHeight);
                    break;

                case BOTTOM_CENTER:
                    // Reuses the switch-scoped variables from earlier cases and reassigns them,
                    // since those cases' assignments never ran on this path.
                    containerXMedianValue = (containerLeft + containerRight - childWidth) / 2;
                    containerYMax = containerBottom - childHeight;
                    child.layout(containerXMedianValue,
                                 containerYMax,
                                 containerXMedianValue + childWidth,
                                 containerYMax + childHeight);
                    break;

                case BOTTOM_RIGHT:
                    containerXMax = containerRight - childWidth;
                    containerYMax = containerBottom - childHeight;
                    child.layout(containerXMax,
                                 containerYMax,
                                 containerXMax + childWidth,
                                 containerYMax + childHeight);
                    break;
            }
            // Set after layout() so getWidth and getHeight reflect the new bounds; scaling from
            // setContentScale then grows from the gravity anchor.
            child.setPivotX((float) (child.getWidth() * scale.x));
            child.setPivotY((float) (child.getHeight() * scale.y));
        }
    }

    /**
     * Measures each non-GONE child through the adapter and keeps running maxima. Margins are added
     * to the previous maximum, not to the child's own size. Example: a first child 500 wide with
     * no margins gives 500; a second child 300 wide whose margins.getX() is 20 gives max(520, 300)
     * = 520.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        int maxWidth = 0;
        int maxHeight = 0;
        for (View child : this) {
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewUtils.getMargins(child, margins);
            measureAdapter.measureChild(this, child, widthMeasureSpec, heightMeasureSpec, measuredSize);
            childSizes.get(child).set(measuredSize); // save the measured size
            maxWidth = Math.max(margins.getX() + maxWidth, measuredSize.width);
            maxHeight = Math.max(margins.getY() + maxHeight, measuredSize.height);
        }

        // The content size includes the padding, the measured size does not.
        scrollTracker.setContentSize(maxWidth + horizontalPadding, maxHeight + verticalPadding);

        // Resolves this view's own size from the parent specs and the largest child extent,
        // without padding.
        ViewUtils.Size measure = ViewUtils.getMeasuredSize(widthMeasureSpec, heightMeasureSpec, maxWidth, maxHeight);

        setMeasuredDimension(measure.width, measure.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scrollTracker.onTouchEvent(event);
        // Always true, so this view keeps receiving the rest of a gesture after ACTION_DOWN even
        // when the tracker does not act on it.
        return true;
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        // Removes only the first matching entry if the listener was added twice.
        onScrollListeners.remove(listener);
    }

    /**
     * Scales only children that are not GONE. The tracker gets the anchor so it can adjust scroll
     * position. requestLayout reruns onLayout, which resets child pivots.
     */
    public void setContentScale(double contentScaleX, double contentScaleY, double scaleAnchorX, double scaleAnchorY) {
        for (View child : this) {
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.setScaleX((float) contentScaleX);
            child.setScaleY((float) contentScaleY);
        }

        scrollTracker.setContentScale(contentScaleX, contentScaleY, scaleAnchorX, scaleAnchorY);
        requestLayout();
    }

    /**
     * Like setContentScale, but the tracker is given an explicit scroll position instead of an
     * anchor.
     */
    public void setContentScaleAndScrollPos(double contentScaleX,
                                            double contentScaleY,
                                            double scrollPosX,
                                            double scrollPosY) {
        for (View child : this) {
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.setScaleX((float) contentScaleX);
            child.setScaleY((float) contentScaleY);
        }

        scrollTracker.setContentScaleAndScrollPos(contentScaleX, contentScaleY, scrollPosX, scrollPosY);
        requestLayout();
    }

    public void setMeasureAdapter(MeasureAdapter adapter) {
        // A null adapter is ignored, keeping the previous one; a new adapter triggers a fresh
        // measure pass.
        if (adapter != null) {
            this.measureAdapter = adapter;
            requestLayout();
        }
    }

    /**
     * Default MeasureAdapter. A fixed layout size becomes EXACTLY. WRAP_CONTENT becomes
     * UNSPECIFIED, so the child may grow beyond this view. MATCH_PARENT becomes AT_MOST the parent
     * spec size minus this view's padding; for example, 1080 with 40 px total padding gives
     * AT_MOST 1040. Child margins are not subtracted, and the parent spec mode is ignored.
     */
    private static void measureChildIntoImpl(PrenlyScrollView scrollView,
                                             View child,
                                             int parentWidthMeasureSpec,
                                             int parentHeightMeasureSpec,
                                             ViewUtils.Size out) {
        final var parentAvailableWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        final var parentAvailableHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
        final var horizontalPadding = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        final var verticalPadding = scrollView.getPaddingTop() + scrollView.getPaddingBottom();

        final var currentLayoutParams = child.getLayoutParams();

        final int horizontalSpec;
        final int childWidth = currentLayoutParams.width;
        if (childWidth >= 0) {
            horizontalSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        } else if (childWidth == LayoutParams.WRAP_CONTENT) {
            horizontalSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else { // LayoutParams.MATCH_PARENT
            horizontalSpec = MeasureSpec.makeMeasureSpec(parentAvailableWidth - horizontalPadding,
                                                         MeasureSpec.AT_MOST);
        }

        final int verticalSpec;
        final int childHeight = currentLayoutParams.height;
        if (childHeight >= 0) {
            verticalSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        } else if (childHeight == LayoutParams.WRAP_CONTENT) {
            verticalSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else { // LayoutParams.MATCH_PARENT
            verticalSpec = MeasureSpec.makeMeasureSpec(parentAvailableHeight - verticalPadding, MeasureSpec.AT_MOST);
        }

        child.measure(horizontalSpec, verticalSpec);
        out.set(child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @SuppressWarnings({ "unused" })
    public void setOnOverscrollListener(PrenlyScrollView.OnOverscrollListener onOverscrollListener) {
        this.onOverscrollListener = onOverscrollListener;
    }

    @SuppressWarnings({ "unused" })
    public void setScrollPos(double newScrollPosX, double newScrollPosY) {
        scrollTracker.setScrollPos(newScrollPosX, newScrollPosY);
    }

    public void setTouchAcceptListener(ScrollTracker.TouchAcceptListener touchAcceptListener) {
        this.scrollTracker.setTouchAcceptListener(touchAcceptListener);
    }

    @SuppressWarnings("unused")
    public void smoothScrollTo(int x, int y) {
        scrollTracker.smoothScrollTo(x, y);
    }

    /**
     * Reads the ScrollView attributes, builds the animator and tracker, bridges tracker events to
     * this view's listeners, installs the default measure adapter and keeps childSizes in step
     * with the children.
     */
    public PrenlyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view needs an id that resolves to a resource name; Resources.getResourceName throws
        // NotFoundException otherwise.
        String resourceId = context.getResources().getResourceName(getId());
        String label = "ScrollView[" + resourceId + "]";
        animator = new IndefiniteAnimator(label);

        TypedArray styledAttributesArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollView);

        // Used directly as an index into Orientation.values(), so the XML value must be a valid
        // index; the default 0 selects the first constant.
        int orientation = styledAttributesArray.getInt(R.styleable.ScrollView_orientation, 0);
        // The default 1 maps to MEDIUM, and any value outside 0 to 2 also falls back to MEDIUM in
        // the switch below.
        int bounceStiffness = styledAttributesArray.getInt(R.styleable.ScrollView_bounceStiffness, 1);
        overscrollLimitX = styledAttributesArray.getDimensionPixelSize(R.styleable.ScrollView_overscrollX, 0);
        overscrollLimitY = styledAttributesArray.getDimensionPixelSize(R.styleable.ScrollView_overscrollY, 0);

        int gravityIndex = styledAttributesArray.getInt(R.styleable.ScrollView_gravity, 0);
        // The attribute's integer values must follow the declaration order of the Gravity
        // constants, or the wrong placement or an ArrayIndexOutOfBoundsException results.
        gravity = Gravity.values()[gravityIndex];

        // Every attribute is read before recycling, because a TypedArray must not be used after
        // recycle.
        styledAttributesArray.recycle();

        ScrollTracker.Orientation scrollOrientation = ScrollTracker.Orientation.values()[orientation];

        ScrollTracker.BounceStiffness stiffness = switch (bounceStiffness) {
            case 0 -> ScrollTracker.BounceStiffness.SOFT;
            case 1 -> ScrollTracker.BounceStiffness.MEDIUM;
            case 2 -> ScrollTracker.BounceStiffness.HARD;
            default -> ScrollTracker.BounceStiffness.MEDIUM;
        };

        // The same anchor is used for child pivots in onLayout, so the tracker's scaling anchor
        // and the visual pivot agree.
        ViewUtils.Point aroundPoint = gravity.getAnchor();
        scrollTracker = new ScrollTracker(scrollOrientation,
                                          overscrollLimitX,
                                          overscrollLimitY,
                                          aroundPoint.x,
                                          aroundPoint.y,
                                          stiffness,
                                          animator,
                                          new ScrollTracker.ViewInfoProvider() {
                                              @Override
                                              public View getView() {
                                                  return PrenlyScrollView.this;
                                              }

                                              @Override
                                              public ViewUtils.Size getViewSize() {
                                                  return new ViewUtils.Size(getWidth(), getHeight());
                                              }
                                          });

        scrollTracker.setScrollListener(new ScrollTracker.ScrollListener() {
            // Remember whether the previous update was overscrolled on each axis, so an End
            // callback is sent once, when overscroll stops.
            private boolean hadOverscrollX = false;
            private boolean hadOverscrollY = false;

            @Override
            public void onScrollEnd(ScrollTracker.ScrollPosInfo scrollPosInfo) {
                for (PrenlyScrollView.OnScrollListener listener : onScrollListeners) {
                    listener.onScrollEnd(scrollPosInfo);
                }
            }

            @Override
            public void onScrollPosUpdated(ScrollTracker.ScrollPosInfo scrollPosInfo) {
                final var scrollPos = scrollPosInfo.getScrollPos();
                var overscrollXInfo = (OverscrollInfo) null;
                var overscrollXInfoCleared = false;

                if (scrollPosInfo.hasOverscrolledX()) {
                    hadOverscrollX = true;
                    // The anonymous object reads scrollPosInfo when its getters are called, so it
                    // reports the values of this update.
                    overscrollXInfo = new OverscrollInfo() {
                        @Override
                        public double getMaxOverscroll() {
                            return overscrollLimitX;
                        }

                        @Override
                        public double getOverscroll() {
                            return scrollPosInfo.getOverscroll().x;
                        }

                        @Override
                        public double getRawOverscroll() {
                            return scrollPosInfo.getRawOverscroll().x;
                        }
                    };
                } else if (hadOverscrollX) {
                    hadOverscrollX = false;
                    overscrollXInfoCleared = true;
                }

                var overscrollYInfo = (OverscrollInfo) null;
                var overscrollYInfoCleared = false;

                if (scrollPosInfo.hasOverscrolledY()) {
                    hadOverscrollY = true;
                    overscrollYInfo = new OverscrollInfo() {
                        @Override
                        public double getMaxOverscroll() {
                            return overscrollLimitY;
                        }

                        @Override
                        public double getOverscroll() {
                            return scrollPosInfo.getOverscroll().y;
                        }

                        @Override
                        public double getRawOverscroll() {
                            return scrollPosInfo.getRawOverscroll().y;
                        }
                    };
                } else if (hadOverscrollY) {
                    hadOverscrollY = false;
                    overscrollYInfoCleared = true;
                }

                // Every non-GONE child gets the same translation. The overscroll callbacks sit
                // inside this loop, so they fire once per such child; with none, they do not fire
                // even though the flags have changed.
                for (View child : PrenlyScrollView.this) {
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }

                    child.setTranslationX((float) scrollPos.x);
                    child.setTranslationY((float) scrollPos.y);

                    if (onOverscrollListener != null) {
                        if (overscrollXInfo != null) {
                            onOverscrollListener.onOverscrollX(overscrollXInfo);
                        } else if (overscrollXInfoCleared) {
                            onOverscrollListener.onOverscrollXEnd();
                        }

                        if (overscrollYInfo != null) {
                            onOverscrollListener.onOverscrollY(overscrollYInfo);
                        } else if (overscrollYInfoCleared) {
                            onOverscrollListener.onOverscrollYEnd();
                        }
                    }
                }

                // Scroll listeners run after the children have been moved, so they see the new
                // translation.
                for (PrenlyScrollView.OnScrollListener listener : onScrollListeners) {
                    listener.onScroll(scrollPosInfo);
                }
            }

            @Override
            public void onScrollSpeedThresholdExceededX(double threshold) {
                for (PrenlyScrollView.OnScrollListener listener : onScrollListeners) {
                    listener.onScrollSpeedLimitExceededX(threshold);
                }
            }

            @Override
            public void onScrollSpeedThresholdExceededY(double threshold) {
                for (PrenlyScrollView.OnScrollListener listener : onScrollListeners) {
                    listener.onScrollSpeedLimitExceededY(threshold);
                }
            }

            @Override
            public void onScrollStart(ScrollTracker.ScrollPosInfo scrollPosInfo) {
                // Seeds the flags from the gesture's starting state, so an overscroll already
                // present at start still produces an End when it goes away.
                hadOverscrollX = scrollPosInfo.hasOverscrolledX();
                hadOverscrollY = scrollPosInfo.hasOverscrolledY();
                for (PrenlyScrollView.OnScrollListener listener : onScrollListeners) {
                    listener.onScrollStart(scrollPosInfo);
                }
            }
        });

        // The default adapter, which setMeasureAdapter can replace with a non-null one.
        this.measureAdapter = PrenlyScrollView::measureChildIntoImpl;

        // A ViewGroup keeps a single hierarchy listener, so setting another one elsewhere would
        // stop childSizes from being maintained.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // An empty size stands in until the next onMeasure fills it.
                childSizes.put(child, new ViewUtils.Size());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                childSizes.remove(child);
            }
        });
    }
}
