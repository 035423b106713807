/*
 * Measuring and laying out both walk the children in the order from getOrderedChildren, which asks
 * each child's MagicLayoutParams for its dependencies, so a child is handled after the siblings
 * its rules name. onMeasure first fixes the layout's own size from the spec and the aspect ratio.
 * It then measures each visible child against the padded inner area and grows any side that is
 * neither exact nor derived to the largest child extent. onLayout places each child by the first
 * rule that applies to it and falls back to the layout's gravity. Adding or removing a child
 * invalidates every child's dependency data, and touch events bypass normal dispatch only while a
 * dispatcher is set.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.touch_dispatcher.TouchEventDispatcher;
import se.synenia.media.reader.utils.ViewUtils;

/**
 * A layout that places its children by the rules of their MagicLayoutParams: sizes, margins and
 * alignments as expressions over the layout and other views ("50% of parent.width",
 * "self.center with other_view.right + 8dp"), the RelativeLayout-like parent and sibling
 * alignments, or a rectangle relative to another view. Children are measured and laid out after
 * the siblings they refer to. The layout itself may keep an aspect ratio (layout_aspect, width
 * over height), its slave_dimension following the other side. With a touch event dispatcher,
 * the dispatcher delivers the layout's touch events to the views under the pointer.
 */
public class MagicLayout extends ViewGroup implements Iterable<View> {

    /**
     * Which point of a range an AnchorPoint names.
     */
    public enum Anchor {
        START, CENTER, END
    }

    /**
     * Values of the slave_dimension attribute: the side computed from the other through
     * layout_aspect.
     */
    public static final int SLAVE_DIMENSION_WIDTH = 0;
    public static final int SLAVE_DIMENSION_HEIGHT = 1;

    /**
     * One point of an alignment: the anchor (start, center or end) of the range [from, to],
     * measured from the start of a view (or of the layout when there is no view).
     */
    public static class AnchorPoint {
        Anchor anchor = Anchor.START;
        View view = null;
        /**
         * from and to are offsets from the view's start, so their difference is the range's
         * length.
         */
        int from = 0;
        int to = 0;

        public void set(Anchor anchor, View view, int from, int to) {
            this.anchor = anchor;
            this.view = view;
            this.from = from;
            this.to = to;
        }

        /**
         * Example: a view starting at 100 with the range [0, 40] gives 100 for START, 120 for
         * CENTER and 140 for END. An odd length is halved downward.
         */
        int position(MagicLayout layout, boolean horizontal) {
            int length = to - from;
            // With no view, positions count from the layout's content origin.
            int base = view == null ? 0 : layout.positionOf(view, horizontal);
            switch (anchor) {
                case CENTER:
                    return base + from + length / 2;
                case END:
                    return base + from + length;
                default:
                    return base + from;
            }
        }
    }

    /** An alignment: the child's own point (self) is put at the target point, plus the offset. */
    public static class RelativeAnchor {
        public final AnchorPoint self = new AnchorPoint();
        public final AnchorPoint target = new AnchorPoint();
        public int offset = 0;

        /** The alignment when there is no expression: the view's start at the root's start. */
        public void setFallback(ViewGroup root, View view, int rootSize, int size) {
            // The target is the root's start, which positionOf reports as 0, so the view lands at
            // the content start.
            self.set(Anchor.START, view, 0, size);
            target.set(Anchor.START, root, 0, rootSize);
            offset = 0;
        }

        /** Where the view's start goes, in the layout's content coordinates. */
        int resolve(MagicLayout layout, boolean horizontal) {
            // The copy drops the view, so the child's own point is measured from the position it
            // is about to take, not from where its last layout put it. Example: self CENTER of [0,
            // 40] is 20, and target END of a view at 100 with width 50 is 150, so the start goes
            // to 130 plus the offset.
            AnchorPoint own = new AnchorPoint();
            own.set(self.anchor, null, self.from, self.to);
            return target.position(layout, horizontal) - own.position(layout, horizontal) + offset;
        }
    }

    /**
     * These are android.view.Gravity flags, because that class is imported and takes precedence
     * over this package's Gravity enum.
     */
    private int gravity = Gravity.START | Gravity.TOP;
    /**
     * Zero or less means the layout keeps no aspect ratio.
     */
    private float layoutAspect = 0f;
    private int slaveDimension = SLAVE_DIMENSION_HEIGHT;
    /**
     * While this is set, dispatchTouchEvent hands events to the dispatcher instead of the normal
     * child dispatch.
     */
    private TouchEventDispatcher touchEventDispatcher = null;
    private OnTouchListener onTouchListener = null;
    /**
     * Scratch objects that are filled in and returned by getRelativeFrame and gravityFrame. A
     * result is valid only until the next call.
     */
    private final RectF relativeFrame = new RectF();
    private final Rect gravityFrame = new Rect();

    public MagicLayout(Context context) {
        this(context, null);
    }

    public MagicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicLayout, defStyleAttr, 0);
        // Each attribute falls back to the field's initial value when absent.
        gravity = a.getInt(R.styleable.MagicLayout_gravity, gravity);
        layoutAspect = a.getFloat(R.styleable.MagicLayout_layout_aspect, layoutAspect);
        slaveDimension = a.getInt(R.styleable.MagicLayout_slave_dimension, slaveDimension);
        a.recycle();
    }

    public void setTouchEventDispatcher(TouchEventDispatcher touchEventDispatcher) {
        this.touchEventDispatcher = touchEventDispatcher;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        // The listener is kept here so dispatchTouchEvent can call it directly when a dispatcher
        // replaces the normal dispatch.
        onTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEventDispatcher == null) {
            // Without a dispatcher, the usual ViewGroup dispatch runs (children, the listener,
            // onTouchEvent).
            return super.dispatchTouchEvent(event);
        }
        // The layout's own listener sees every event first; the dispatcher gets what it leaves
        if (onTouchListener != null && onTouchListener.onTouch(this, event)) {
            return true;
        }
        touchEventDispatcher.onTouchEvent(this, event);
        // The event is claimed even if the dispatcher ignores it, so the layout keeps receiving
        // the rest of the gesture.
        return true;
    }

    @Override
    public java.util.Iterator<View> iterator() {
        return new ChildIterator(this);
    }

    /** The children, each after the siblings its rules refer to (in child order where they don't). */
    public List<View> getOrderedChildren() {
        // The children are copied so they can be removed one at a time as they are ordered.
        List<View> remaining = new ArrayList<>();
        for (View child : this) {
            remaining.add(child);
        }
        List<View> ordered = new ArrayList<>(remaining.size());
        // Each pass picks the first remaining child that depends on no other remaining child.
        // Example: if A refers to B and B refers to nothing, B comes first and then A. The work
        // grows with the square of the child count.
        while (!remaining.isEmpty()) {
            View next = null;
            for (View candidate : remaining) {
                if (!dependsOnAny(candidate, remaining)) {
                    next = candidate;
                    break;
                }
            }
            // A cycle of references: the first child of the cycle goes first
            if (next == null) next = remaining.get(0);
            // Removal is by object, so every child is placed exactly once.
            remaining.remove(next);
            ordered.add(next);
        }
        return ordered;
    }

    private boolean dependsOnAny(View child, List<View> views) {
        MagicLayoutParams lp = (MagicLayoutParams) child.getLayoutParams();
        // The params are asked to set up their dependencies before each query, since the lookup
        // needs this layout and the child.
        lp.initDependencies(this, child);
        for (View view : views) {
            // A rule referring to the child itself does not hold it back.
            if (view != child && lp.hasDependencyOn(view)) return true;
        }
        return false;
    }

    /** The start of view on the axis, in this layout's content coordinates (0 for the layout and its ancestors). */
    int positionOf(View view, boolean horizontal) {
        // Zero for the layout itself and for any view outside it, such as an ancestor or an
        // unrelated view.
        if (view == this || !isAncestorOf(view)) {
            return 0;
        }
        float position = horizontal ? ViewUtils.toAncestorX(0, this, view) : ViewUtils.toAncestorY(0, this, view);
        // Layout coordinates minus padding: a child at x 30 with a left padding of 10 is at 20 in
        // content coordinates.
        return Math.round(position) - (horizontal ? getPaddingLeft() : getPaddingTop());
    }

    private boolean isAncestorOf(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == this) return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken whatever its mode, so an UNSPECIFIED spec may start from 0
        // here.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (layoutAspect > 0f) {
            if (slaveDimension == SLAVE_DIMENSION_WIDTH) {
                // Example: with the height as the slave, a width of 300 and layout_aspect 1.5 give
                // a height of 200, which the height spec may then cap.
                width = resolveSize(Math.round(height * layoutAspect), widthMeasureSpec);
            } else {
                height = resolveSize(Math.round(width / layoutAspect), heightMeasureSpec);
            }
        }
        // The inner area never goes below 0, even when the padding exceeds the size.
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());

        int contentWidth = 0;
        int contentHeight = 0;
        // Measuring in dependency order lets a rule that refers to a sibling see that sibling's
        // fresh measure.
        for (View child : getOrderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            MagicLayoutParams lp = (MagicLayoutParams) child.getLayoutParams();
            measureMagicChild(child, lp, innerWidth, innerHeight);
            MagicLayoutParams.AttributeEvaluator evaluator = lp.getMeasureEvaluator();
            // A child's extent includes both its margins; the content size is the largest extent
            // on each axis, not a sum.
            contentWidth = Math.max(contentWidth, evaluator.getLeftMargin(this, child, innerWidth)
                + child.getMeasuredWidth() + evaluator.getRightMargin(this, child, innerWidth));
            contentHeight = Math.max(contentHeight, evaluator.getTopMargin(this, child, innerHeight)
                + child.getMeasuredHeight() + evaluator.getBottomMargin(this, child, innerHeight));
        }
        // A side follows the content only if the spec doesn't fix it and the aspect ratio doesn't
        // derive it.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
            && !(layoutAspect > 0f && slaveDimension == SLAVE_DIMENSION_WIDTH)) {
            width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
            && !(layoutAspect > 0f && slaveDimension == SLAVE_DIMENSION_HEIGHT)) {
            height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    private void measureMagicChild(View child, MagicLayoutParams lp, int innerWidth, int innerHeight) {
        // Such children take the exact size of their frame, computed from the other view's current
        // size.
        if (lp.isRelativeToView()) {
            RectF frame = getRelativeFrame(lp);
            child.measure(exactly(Math.round(frame.width())), exactly(Math.round(frame.height())));
            return;
        }
        MagicLayoutParams.AttributeEvaluator evaluator = lp.getMeasureEvaluator();
        // The text size expression is evaluated from the current size and applied in pixels before
        // measuring, so the measure uses it.
        if (lp.hasTextSize() && child instanceof TextView) {
            TextView textView = (TextView) child;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, evaluator.getTextSize(this, child, textView.getTextSize()));
        }
        int horizontalMargins = evaluator.getLeftMargin(this, child, innerWidth) + evaluator.getRightMargin(this, child, innerWidth);
        int verticalMargins = evaluator.getTopMargin(this, child, innerHeight) + evaluator.getBottomMargin(this, child, innerHeight);
        int availableWidth = Math.max(0, innerWidth - horizontalMargins);
        int availableHeight = Math.max(0, innerHeight - verticalMargins);
        // Each limit is the smaller of the max width or height expression and, when constrained by
        // the parent, the space left after the margins.
        int maxWidth = Math.min(evaluator.getLayoutMaxWidth(this, child), lp.isConstrainedByParent() ? availableWidth : Integer.MAX_VALUE);
        int maxHeight = Math.min(evaluator.getLayoutMaxHeight(this, child), lp.isConstrainedByParent() ? availableHeight : Integer.MAX_VALUE);

        ViewUtils.Size size = evaluator.getLayoutSize(this, child, innerWidth, innerHeight);
        int widthSpec;
        // Three cases: an expression width, capped by the limit; an expanding width, filling the
        // available space; otherwise the standard child spec under an AT_MOST bound.
        if (lp.hasAppLayoutWidth()) {
            widthSpec = exactly(Math.min(size.width, maxWidth));
        } else if (lp.hasExpandingWidth()) {
            widthSpec = exactly(Math.min(availableWidth, maxWidth));
        } else {
            // The long cast keeps maxWidth plus the margins from overflowing when maxWidth is
            // Integer.MAX_VALUE; the min with innerWidth then brings it back to int range.
            widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec((int) Math.min(innerWidth, (long) maxWidth + horizontalMargins),
                MeasureSpec.AT_MOST), horizontalMargins, lp.width);
        }
        int heightSpec;
        if (lp.hasAppLayoutHeight()) {
            heightSpec = exactly(Math.min(size.height, maxHeight));
        } else if (lp.hasExpandingHeight()) {
            heightSpec = exactly(Math.min(availableHeight, maxHeight));
        } else {
            heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec((int) Math.min(innerHeight, (long) maxHeight + verticalMargins),
                MeasureSpec.AT_MOST), verticalMargins, lp.height);
        }
        child.measure(widthSpec, heightSpec);

        if (lp.hasFixedAspectRatio()) {
            // Shrink to the space there is, keeping the measured aspect ratio
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // Example: measured 400x200 with 300x500 available gives min(1, 0.75, 2.5) = 0.75, so
            // the child becomes 300x150. A zero side is left out of the scale.
            float scale = Math.min(1f, Math.min(
                measuredWidth > 0 ? Math.min(availableWidth, maxWidth) / (float) measuredWidth : 1f,
                measuredHeight > 0 ? Math.min(availableHeight, maxHeight) / (float) measuredHeight : 1f));
            // The child is only ever shrunk, never enlarged, and both sides scale together.
            if (scale < 1f) {
                child.measure(exactly(Math.round(measuredWidth * scale)), exactly(Math.round(measuredHeight * scale)));
            }
        }
    }

    private static int exactly(int size) {
        // Negative sizes become 0, so a spec is never built from a negative size.
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    /** The frame of a child placed relative to another view: its rect in fractions of that view, in this layout's coordinates. */
    private RectF getRelativeFrame(MagicLayoutParams lp) {
        View relativeView = lp.getRelativeToView();
        RectF rect = lp.getRelativeRect();
        // Example: a rect of (0.25, 0, 0.75, 1) on a 200x100 view gives (50, 0, 150, 100) in that
        // view's coordinates before it is mapped into this layout.
        relativeFrame.set(rect.left * relativeView.getWidth(), rect.top * relativeView.getHeight(),
            rect.right * relativeView.getWidth(), rect.bottom * relativeView.getHeight());
        return ViewUtils.transformToAncestor(relativeFrame, this, relativeView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner size comes from the frame given, which may differ from the measured size.
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        // Same order as in measuring, so the siblings a child aligns to are placed first.
        for (View child : getOrderedChildren()) {
            if (child.getVisibility() == GONE) continue;
            MagicLayoutParams lp = (MagicLayoutParams) child.getLayoutParams();
            if (lp.isRelativeToView()) {
                RectF frame = getRelativeFrame(lp);
                // The frame is already in this layout's coordinates, so no padding is added.
                child.layout(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The position methods return content coordinates, and padding is added here.
            int x = getPaddingLeft() + horizontalPosition(child, lp, innerWidth, innerHeight, width, height);
            int y = getPaddingTop() + verticalPosition(child, lp, innerWidth, innerHeight, width, height);
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * Rules are tried in a fixed order: expression alignment, parent center, left alignment, right
     * alignment, then gravity. The first that applies wins, and the margins are applied
     * differently by each.
     */
    private int horizontalPosition(View child, MagicLayoutParams lp, int innerWidth, int innerHeight, int width, int height) {
        MagicLayoutParams.AttributeEvaluator evaluator = lp.getLayoutEvaluator();
        int leftMargin = evaluator.getLeftMargin(this, child, innerWidth);
        int rightMargin = evaluator.getRightMargin(this, child, innerWidth);
        if (lp.shouldAlignX()) {
            // An expression alignment ignores both margins unless its own expression includes
            // them.
            return evaluator.getAlignX(this, child, innerWidth, width).resolve(this, true);
        }
        if (lp.getAlignParentHorizontalCenter()) {
            // Example: an inner width of 300, a width of 100 and margins of 10 and 0 give (300 -
            // 100) / 2 + 10 = 110.
            return (innerWidth - width) / 2 + leftMargin - rightMargin;
        }
        if (lp.shouldAlignLeft()) {
            // When set to the right of a view, the child starts at that view's end edge plus the
            // left margin.
            return (lp.isToRightOfView() ? edgeOf(lp.getToRightOfId(), child, true, true, 0) : 0) + leftMargin;
        }
        if (lp.shouldAlignRight()) {
            // Example: a view starting at 200, a right margin of 8 and a width of 50 give 200 - 8
            // - 50 = 142.
            return (lp.isToLeftOfView() ? edgeOf(lp.getToLeftOfId(), child, true, false, innerWidth) : innerWidth)
                - rightMargin - width;
        }
        // Only the horizontal margins narrow the gravity container here, and only its left edge is
        // used.
        return gravityFrame(innerWidth, innerHeight, width, height, leftMargin, rightMargin, 0, 0).left;
    }

    private int verticalPosition(View child, MagicLayoutParams lp, int innerWidth, int innerHeight, int width, int height) {
        MagicLayoutParams.AttributeEvaluator evaluator = lp.getLayoutEvaluator();
        int topMargin = evaluator.getTopMargin(this, child, innerHeight);
        int bottomMargin = evaluator.getBottomMargin(this, child, innerHeight);
        if (lp.shouldAlignY()) {
            // Mirrors horizontalPosition on the vertical axis, in the same rule order.
            return evaluator.getAlignY(this, child, innerHeight, height).resolve(this, false);
        }
        if (lp.getAlignParentVerticalCenter()) {
            return (innerHeight - height) / 2 + topMargin - bottomMargin;
        }
        if (lp.shouldAlignTop()) {
            return (lp.isBelowView() ? edgeOf(lp.getBelowId(), child, false, true, 0) : 0) + topMargin;
        }
        if (lp.shouldAlignBottom()) {
            return (lp.isAboveView() ? edgeOf(lp.getAboveId(), child, false, false, innerHeight) : innerHeight)
                - bottomMargin - height;
        }
        // Only the vertical margins narrow the container here, and only its top edge is used.
        return gravityFrame(innerWidth, innerHeight, width, height, 0, 0, topMargin, bottomMargin).top;
    }

    /** The far (end) or near (start) edge of the view with the id, or the fallback when there is none. */
    private int edgeOf(int id, View child, boolean horizontal, boolean end, int fallback) {
        View view = ViewUtils.findViewById(id, child);
        // A view that isn't found gives the fallback: 0 for a start edge, the inner size for an
        // end edge.
        if (view == null) return fallback;
        int start = positionOf(view, horizontal);
        // The size comes from the view's last layout.
        return end ? start + (horizontal ? view.getWidth() : view.getHeight()) : start;
    }

    private Rect gravityFrame(int innerWidth, int innerHeight, int width, int height,
            int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        // The container is the inner area shrunk by the margins passed in.
        Rect container = new Rect(leftMargin, topMargin, innerWidth - rightMargin, innerHeight - bottomMargin);
        // The layout direction lets START resolve to left or right; the result is written into the
        // reused gravityFrame.
        Gravity.apply(gravity, width, height, container, gravityFrame, getLayoutDirection());
        return gravityFrame;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Each child inflated from XML gets MagicLayoutParams, which all measuring and layout code
        // casts to.
        return new MagicLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params is sized to its content.
        return new MagicLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MagicLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        // Failing this check makes ViewGroup convert the params through
        // generateLayoutParams(LayoutParams) when a child is added.
        return params instanceof MagicLayoutParams;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding or removing a child changes which views the rules can refer to, so every child's
        // params invalidate their dependencies.
        invalidateDependencies();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        invalidateDependencies();
    }

    private void invalidateDependencies() {
        // The iteration runs after the change, so it covers the current children only.
        for (View child : this) {
            ((MagicLayoutParams) child.getLayoutParams()).invalidateDependencies();
        }
    }
}
