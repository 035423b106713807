/*
 * Holds the per-child settings that MagicLayout reads from XML and turns into sizes, margins, text
 * size and alignment anchors. The settings are kept as small text expressions such as "0.5 of
 * header.height", "25%", "12dp" or "self.right with parent.left - 8dp". An AttributeEvaluator
 * parses them on demand and reads view geometry through a PropertyResolver, which supplies either
 * laid-out or measured sizes. initDependencies runs the same parsers once in a collect-only mode
 * to record which views each expression refers to. hasDependencyOn and hasReferences then answer
 * from that cached result until invalidateDependencies clears it.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.ViewUtils;

import unnamed.MessageFormat;

/**
 * Per-child layout parameters for MagicLayout.
 */
public class MagicLayoutParams extends ViewGroup.MarginLayoutParams {

    public static final String TAG = "MagicLayoutParams";

    /**
     * Reads geometry from the last layout pass, so width and height come from getWidth and
     * getHeight.
     */
    static final PropertyResolver layoutResolver = new PropertyResolver();
    /**
     * Same as layoutResolver, but width and height come from the measure pass; left, top, right
     * and bottom are still the laid-out edges.
     */
    static final PropertyResolver measureResolver = new PropertyResolver() {
        @Override
        public double getHeight(View view) {
            return view.getMeasuredHeight();
        }

        @Override
        public double getWidth(View view) {
            return view.getMeasuredWidth();
        }
    };

    /**
     * Used to turn id names in expressions into resource ids; only the attribute-set constructor
     * assigns it.
     */
    private Context mContext;
    /**
     * Raw expressions from XML; TypedArray.getString gives null for an absent attribute, so these
     * may be null rather than empty, and evalSize treats null and empty alike as zero.
     */
    private String mMarginLeft = "";
    private String mMarginTop = "";
    private String mMarginRight = "";
    private String mMarginBottom = "";
    private String mLayoutWidth = "";
    private String mLayoutHeight = "";
    private String mLayoutMaxWidth = "";
    private String mLayoutMaxHeight = "";
    /**
     * Resource ids of sibling views this child is placed against; 0 means the attribute was not
     * set.
     */
    private int mAbove = 0;
    private int mBelow = 0;
    private int mToLeftOf = 0;
    private int mToRightOf = 0;
    private String mAlignX = "";
    private String mAlignY = "";
    /**
     * View and rectangle that the child is positioned relative to; this class only stores them,
     * and setRelativeTo fills them.
     */
    private View mRelativeToView = null;
    private final RectF mRelativeRect = new RectF();
    private boolean mAlignParentLeft = false;
    private boolean mAlignParentTop = false;
    private boolean mAlignParentRight = false;
    private boolean mAlignParentBottom = false;
    private boolean mAlignParentVerticalCenter = false;
    private boolean mAlignParentHorizontalCenter = false;
    private boolean mConstrainedByParent = false;
    /**
     * Policy bit values from XML, with a flag for each so that an explicit 0 can be told apart
     * from an absent attribute.
     */
    private int mWidthPolicy = 0;
    private int mHeightPolicy = 0;
    private boolean mWidthPolicySpecified = false;
    private boolean mHeightPolicySpecified = false;
    private String mTextSize = "";
    private boolean mFixedAspectRatio = false;

    // Reused between evaluations.
    private ViewUtils.Size layoutSize = new ViewUtils.Size();
    /**
     * One anchor per axis, refilled by getAlignX and getAlignY, so callers receive the same object
     * each time and must read it before the next call.
     */
    private MagicLayout.RelativeAnchor relativeXAnchor = new MagicLayout.RelativeAnchor();
    private MagicLayout.RelativeAnchor relativeYAnchor = new MagicLayout.RelativeAnchor();

    /**
     * Maps a styleable attribute index to the views its expression referenced, including views
     * outside the layout and the root fallback.
     */
    private SparseArray<List<View>> mDependencies = new SparseArray<>();
    /**
     * Only the referenced views that are direct children of the root MagicLayout, not counting
     * this view; answers hasDependencyOn.
     */
    private Set<View> mDependencySet = new HashSet<>();
    private boolean mDependenciesInitialized = false;
    /**
     * Two evaluators per params instance; they differ only in the resolver, so they share the same
     * expressions and the same reused result objects.
     */
    private AttributeEvaluator layoutEvaluator = new AttributeEvaluator(layoutResolver);
    private AttributeEvaluator measureEvaluator = new AttributeEvaluator(measureResolver);

    /**
     * Scratch rectangle overwritten by every getBoundsOfVisible call.
     */
    private Rect mVisibleBounds = new Rect();

    /**
     * Reads every MagicLayout_Layout attribute once. Booleans and ids fall back to the field
     * defaults when absent. alignX and alignY are turned from null into "" because shouldAlignX
     * and shouldAlignY call isEmpty without a null check. The TypedArray is recycled last, after
     * all reads.
     */
    public MagicLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicLayout_Layout);
        mMarginLeft = a.getString(R.styleable.MagicLayout_Layout_marginLeft);
        mMarginTop = a.getString(R.styleable.MagicLayout_Layout_marginTop);
        mMarginRight = a.getString(R.styleable.MagicLayout_Layout_marginRight);
        mMarginBottom = a.getString(R.styleable.MagicLayout_Layout_marginBottom);
        mLayoutWidth = a.getString(R.styleable.MagicLayout_Layout_layoutWidth);
        mLayoutHeight = a.getString(R.styleable.MagicLayout_Layout_layoutHeight);
        mLayoutMaxWidth = a.getString(R.styleable.MagicLayout_Layout_layoutMaxWidth);
        mLayoutMaxHeight = a.getString(R.styleable.MagicLayout_Layout_layoutMaxHeight);
        mAlignParentLeft = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentLeft, mAlignParentLeft);
        mAlignParentTop = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentTop, mAlignParentTop);
        mAlignParentRight = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentRight, mAlignParentRight);
        mAlignParentBottom = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentBottom, mAlignParentBottom);
        mAlignParentVerticalCenter = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentVerticalCenter, mAlignParentVerticalCenter);
        mAlignParentHorizontalCenter = a.getBoolean(R.styleable.MagicLayout_Layout_alignParentHorizontalCenter, mAlignParentHorizontalCenter);
        mConstrainedByParent = a.getBoolean(R.styleable.MagicLayout_Layout_constrainedByParent, mConstrainedByParent);
        if (a.hasValue(R.styleable.MagicLayout_Layout_widthPolicy)) {
            mWidthPolicy = a.getInt(R.styleable.MagicLayout_Layout_widthPolicy, mWidthPolicy);
            mWidthPolicySpecified = true;
        }
        if (a.hasValue(R.styleable.MagicLayout_Layout_heightPolicy)) {
            mHeightPolicy = a.getInt(R.styleable.MagicLayout_Layout_heightPolicy, mHeightPolicy);
            mHeightPolicySpecified = true;
        }
        mFixedAspectRatio = a.getBoolean(R.styleable.MagicLayout_Layout_fixedAspectRatio, mFixedAspectRatio);
        mAbove = a.getResourceId(R.styleable.MagicLayout_Layout_above, mAbove);
        mBelow = a.getResourceId(R.styleable.MagicLayout_Layout_below, mBelow);
        mToLeftOf = a.getResourceId(R.styleable.MagicLayout_Layout_toLeftOf, mToLeftOf);
        mToRightOf = a.getResourceId(R.styleable.MagicLayout_Layout_toRightOf, mToRightOf);
        mAlignX = a.getString(R.styleable.MagicLayout_Layout_alignX);
        mAlignY = a.getString(R.styleable.MagicLayout_Layout_alignY);
        if (mAlignX == null)   mAlignX = "";
        if (mAlignY == null)   mAlignY = "";
        mTextSize = a.getString(R.styleable.MagicLayout_Layout_textSize);
        a.recycle();
    }

    /**
     * Evaluates this params object's stored expressions against a given MagicLayout and child
     * view. Lookups go through the resolver passed in, so the same expression can be read from
     * measured or laid-out sizes.
     */
    public class AttributeEvaluator {

        private PropertyResolver resolver;

        public AttributeEvaluator(PropertyResolver resolver) {
            this.resolver = resolver;
        }

        /**
         * Fills relativeXAnchor from mAlignX, reading horizontal extents (left and right) from
         * views and from the visible-bounds rectangle. The root layout serves as the reference
         * whenever no target is given. An empty alignX makes the anchor take its fallback.
         */
        public MagicLayout.RelativeAnchor getAlignX(MagicLayout rootLayout, View view, int rootSize, int size) {
            evalAlignXYExpression(relativeXAnchor, rootLayout, rootLayout, view, rootSize, size, new RangeReader<View>() {
                @Override
                public int getMin(View v) {
                    return v.getLeft();
                }
                @Override
                public int getMax(View v) {
                    return v.getRight();
                }
            }, new RangeReader<Rect>(){
                @Override
                public int getMin(Rect v) {
                    return v.left;
                }
                @Override
                public int getMax(Rect v) {
                    return v.right;
                }
            }, mAlignX, null, resolver);

            return relativeXAnchor;
        }

        /**
         * Vertical counterpart of getAlignX: reads top and bottom edges and fills relativeYAnchor
         * from mAlignY.
         */
        public MagicLayout.RelativeAnchor getAlignY(MagicLayout rootLayout, View view, int rootSize, int size) {
            evalAlignXYExpression(relativeYAnchor, rootLayout, rootLayout, view, rootSize, size, new RangeReader<View>() {
                @Override
                public int getMin(View v) {
                    return v.getTop();
                }
                @Override
                public int getMax(View v) {
                    return v.getBottom();
                }
            }, new RangeReader<Rect>(){
                @Override
                public int getMin(Rect v) {
                    return v.top;
                }
                @Override
                public int getMax(Rect v) {
                    return v.bottom;
                }
            }, mAlignY, null, resolver);

            return relativeYAnchor;
        }

        /**
         * The XML bottomMargin plus the evaluated expression, where relative forms scale
         * rootHeight. For example, "5%" with rootHeight 800 and bottomMargin 10 gives 10 + 40 =
         * 50. An absent expression adds 0.
         */
        public int getBottomMargin(MagicLayout parent, View view, int rootHeight) {
            return bottomMargin + (int) evalSize(parent, view, mMarginBottom, rootHeight, null, resolver);
        }

        /**
         * Returns defVal only when no layoutHeight expression exists; otherwise a bare number or
         * percentage scales rootHeight.
         */
        public int getLayoutHeight(MagicLayout parent, View view, int rootHeight, int defVal) {
            if (mLayoutHeight != null && !mLayoutHeight.isEmpty())
                return (int)evalSize(parent, view, mLayoutHeight, rootHeight, null, resolver);
            return defVal;
        }

        /**
         * Variant where the part after "of" is resolved by the supplied evaluator instead of by
         * view lookup; with no expression it returns rootHeight.
         */
        public int getLayoutHeight(MagicLayout parent, View view, int rootHeight, final ReferenceEvaluator evaluator) {
            if (mLayoutHeight != null && !mLayoutHeight.isEmpty())
                return (int)evalSize(parent, view, mLayoutHeight, rootHeight, null, evaluator, resolver);
            return rootHeight;
        }

        /**
         * Scale is Integer.MAX_VALUE, so relative forms such as "0.5" scale that value, while
         * absolute units and "of" references give a concrete limit; with no expression it returns
         * Integer.MAX_VALUE.
         */
        public int getLayoutMaxHeight(MagicLayout parent, View view) {
            if (mLayoutMaxHeight != null && !mLayoutMaxHeight.isEmpty())
                return (int)evalSize(parent, view, mLayoutMaxHeight, Integer.MAX_VALUE, null, resolver);
            return Integer.MAX_VALUE;
        }

        public int getLayoutMaxWidth(MagicLayout parent, View view) {
            if (mLayoutMaxWidth != null && !mLayoutMaxWidth.isEmpty())
                return (int)evalSize(parent, view, mLayoutMaxWidth, Integer.MAX_VALUE, null, resolver);
            return Integer.MAX_VALUE;
        }

        /**
         * Returns layoutSize
         * getLayoutSize.width and getLayoutSize.height is then width and height resolved from layoutWidth and layoutHeight.
         *
         * @param parent the parent view
         * @param view this view
         * @param rootWidth the width of the root view
         * @param rootHeight the height of the root view
         * @return the resolved layout size
         */
        public ViewUtils.Size getLayoutSize(final MagicLayout parent, final View view, int rootWidth, int rootHeight) {
            // A width written against this view's own height, for example "1.5 of height", is
            // resolved after the height. If the height comes out as 300, the width becomes 450.
            if (hasSelfReferenceOnProperty(view, mLayoutWidth, "height")) {
                // Always assume that the height is correct and then calculate the width
                layoutSize.height = getLayoutHeight(parent, view, rootHeight, rootHeight);
                // The evaluator ignores the reference text and returns the height stored in
                // layoutSize just above, so this assignment order is required.
                layoutSize.width = getLayoutWidth(parent, view, rootWidth, new ReferenceEvaluator() {
                    @Override
                    public double evaluate(String expr) {
                        return heightFromLayout(expr);
                    }
                });
            } else if (hasSelfReferenceOnProperty(view, mLayoutHeight, "width")) {
                // Always assume that the width is correct and then calculate the height
                layoutSize.width = getLayoutWidth(parent, view, rootWidth, rootWidth);
                layoutSize.height = getLayoutHeight(parent, view, rootHeight, new ReferenceEvaluator() {
                    @Override
                    public double evaluate(String expr) {
                        return widthFromLayout(expr);
                    }
                });
            } else {
                layoutSize.width = getLayoutWidth(parent, view, rootWidth, rootWidth);
                layoutSize.height = getLayoutHeight(parent, view, rootHeight, rootHeight);
            }
            return layoutSize;
        }

        /**
         * Both helpers return the already computed side of the shared layoutSize; the expr
         * argument is not used.
         */
        private double widthFromLayout(String expr) {
            return layoutSize.width;
        }

        private double heightFromLayout(String expr) {
            return layoutSize.height;
        }

        /**
         * Same rules as the height variants: defVal applies only when no layoutWidth expression is
         * present.
         */
        public int getLayoutWidth(MagicLayout parent, View view, int rootWidth, int defVal) {
            if (mLayoutWidth != null && !mLayoutWidth.isEmpty())
                return (int)evalSize(parent, view, mLayoutWidth, rootWidth, null, resolver);
            return defVal;
        }

        public int getLayoutWidth(MagicLayout parent, View view, int rootWidth, final ReferenceEvaluator evaluator) {
            if (mLayoutWidth != null && !mLayoutWidth.isEmpty())
                return (int)evalSize(parent, view, mLayoutWidth, rootWidth, null, evaluator, resolver);
            return rootWidth;
        }

        /**
         * The XML leftMargin plus the evaluated marginLeft expression, with relative forms scaled
         * by rootWidth.
         */
        public int getLeftMargin(MagicLayout parent, View view, int rootWidth) {
            return leftMargin + (int) evalSize(parent, view, mMarginLeft, rootWidth, null, resolver);
        }

        public int getRightMargin(MagicLayout parent, View view, int rootWidth) {
            return rightMargin + (int) evalSize(parent, view, mMarginRight, rootWidth, null, resolver);
        }

        /**
         * Here defVal is the scale, so "1.5" with defVal 20 gives 30. An absent expression yields
         * 0, not defVal, which is why hasTextSize exists.
         */
        public float getTextSize(MagicLayout parent, View view, float defVal) {
            return (float) evalSize(parent, view, mTextSize, defVal, null, resolver);
        }

        public int getTopMargin(MagicLayout parent, View view, int rootHeight) {
            return topMargin + (int) evalSize(parent, view, mMarginTop, rootHeight, null, resolver);
        }
    }

    /**
     * Override points for how view properties are read; subclasses change where sizes come from
     * without touching the expression parser.
     */
    public static class PropertyResolver {
        public double getLeft(View v)     { return v.getLeft(); }
        public double getTop(View v)      { return v.getTop(); }
        public double getRight(View v)    { return v.getRight(); }
        public double getBottom(View v)   { return v.getBottom(); }
        public double getWidth(View v)    { return v.getWidth(); }
        public double getHeight(View v)   { return v.getHeight(); }
        /**
         * Casts to TextView, so a textSize reference to any other kind of view throws
         * ClassCastException.
         */
        public double getTextSize(View v) { return ((TextView)v).getTextSize();}
    }

    /**
     * Evaluator bound to layoutResolver, suited to work after layout, when getWidth and getHeight
     * are current.
     */
    public AttributeEvaluator getLayoutEvaluator() {
        return layoutEvaluator;
    }

    /**
     * Evaluator bound to measureResolver, for reading sizes during measurement, before laid-out
     * sizes are updated.
     */
    public AttributeEvaluator getMeasureEvaluator() {
        return measureEvaluator;
    }

    /**
     * Returns a new AttributeEvaluator that reads view properties
     * through the given resolver.
     *
     * @param resolver the property resolver
     * @return the AttributeEvaluator
     */
    public AttributeEvaluator getCustomEvaluator(PropertyResolver resolver) {
        return new AttributeEvaluator(resolver);
    }

    /**
     * Picks the minimum and maximum edge along one axis, so one alignment parser can serve both X
     * and Y.
     */
    public interface RangeReader<T> {
        int getMax(T v);
        int getMin(T v);
    }

    /**
     * Resolves the text after "of" in a size expression to a number.
     */
    public interface ReferenceEvaluator {
        public double evaluate(String reference);
    }

    /**
     * Constructors that do not read XML leave every expression empty, every id 0 and mContext
     * null.
     */
    public MagicLayoutParams(int width, int height) {
        super(width, height);
    }

    public MagicLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public boolean hasTextSize() {
        return mTextSize != null && !mTextSize.isEmpty();
    }

    /**
     * Makes the next initDependencies call collect the dependencies again.
     */
    public void invalidateDependencies() {
        mDependenciesInitialized = false;
    }

    /**
     * RectF.set copies the rectangle's values, so the caller keeps ownership of the rect it
     * passed.
     */
    public void setRelativeTo(View view, RectF rect) {
        mRelativeToView = view;
        mRelativeRect.set(rect);
    }

    public RectF getRelativeRect() {
        return mRelativeRect;
    }

    public boolean isRelativeToView() {
        return mRelativeToView != null;
    }

    public View getRelativeToView() {
        return mRelativeToView;
    }

    /**
     * The left edge is pinned either to the parent or to the right of a sibling, so either
     * condition answers true.
     */
    public boolean shouldAlignLeft() {
        return mAlignParentLeft || mToRightOf != 0;
    }

    public boolean shouldAlignTop() {
        return mAlignParentTop || mBelow != 0;
    }

    public boolean shouldAlignRight() {
        return mAlignParentRight || mToLeftOf != 0;
    }

    public boolean shouldAlignBottom() {
        return mAlignParentBottom || mAbove != 0;
    }

    public boolean getAlignParentVerticalCenter() {
        return mAlignParentVerticalCenter;
    }

    public boolean getAlignParentHorizontalCenter() {
        return mAlignParentHorizontalCenter;
    }

    public int getWidthPolicy() {
        return mWidthPolicy;
    }

    public int getHeightPolicy() {
        return mHeightPolicy;
    }

    public boolean hasWidthPolicy() {
        return mWidthPolicySpecified;
    }

    public boolean hasHeightPolicy() {
        return mHeightPolicySpecified;
    }

    /**
     * && binds tighter than ||, so width expands when bit 1 of an explicit policy is set (policy 3
     * gives 3 & 1 = 1), or when there is no layoutWidth expression and the standard width is
     * MATCH_PARENT.
     */
    public boolean hasExpandingWidth() {
        return (mWidthPolicySpecified && (mWidthPolicy & 1) != 0) || (mLayoutWidth == null || mLayoutWidth.isEmpty()) && width == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public boolean hasExpandingHeight() {
        return (mHeightPolicySpecified && (mHeightPolicy & 1) != 0) || (mLayoutHeight == null || mLayoutHeight.isEmpty()) && height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Relies on the constructor having replaced a null alignX with "".
     */
    public boolean shouldAlignX() {
        return !mAlignX.isEmpty();
    }

    public boolean shouldAlignY() {
        return !mAlignY.isEmpty();
    }

    public int getAboveId() {
        return mAbove;
    }

    public boolean hasAppLayoutHeight() {
        return (mLayoutHeight != null && !mLayoutHeight.isEmpty());
    }

    public boolean hasAppLayoutWidth() {
        return (mLayoutWidth != null && !mLayoutWidth.isEmpty());
    }

    public int getBelowId() {
        return mBelow;
    }

    public int getToLeftOfId() {
        return mToLeftOf;
    }

    public int getToRightOfId() {
        return mToRightOf;
    }

    public boolean isBelowView() {
        return mBelow != 0;
    }

    public boolean isAboveView() {
        return mAbove != 0;
    }

    public boolean isToLeftOfView() {
        return mToLeftOf != 0;
    }

    public boolean isToRightOfView() {
        return mToRightOf != 0;
    }

    public boolean hasFixedAspectRatio() {
        return mFixedAspectRatio;
    }

    public boolean isConstrainedByParent() { return mConstrainedByParent; }

    /**
     * Stores a single-view list under the attribute index, replacing any earlier entry; if no view
     * is found nothing is stored.
     */
    private void addDependency(int id, View root, int attrId) {
        View view = ViewUtils.findViewById(id, root);
        if (view != null) {
            List<View> views = new ArrayList<>();
            views.add(view);
            mDependencies.put(attrId, views);
        }
    }

    /**
     * Runs the alignment parser with a null target and readers that return 0, so no anchor is
     * touched. Only the referenced views are gathered into the list.
     */
    private void addPosDependencies(String positionString, MagicLayout rootLayout, ViewGroup root, View view, int attrId) {
        if (positionString == null || positionString.isEmpty()) {
            return;
        }
        List<View> views = new ArrayList<>();
        // The readers return 0 because sizes are not needed while collecting; the layout resolver
        // is passed only so that offset references can be walked.
        evalAlignXYExpression(null, rootLayout, root, view, 0, 0, new RangeReader<View>(){
            @Override
            public int getMin(View v) {
                return 0;
            }
            @Override
            public int getMax(View v) {
                return 0;
            }
        }, new RangeReader<Rect>(){
            @Override
            public int getMin(Rect v) {
                return 0;
            }
            @Override
            public int getMax(Rect v) {
                return 0;
            }
        }, positionString, views, layoutResolver);
        if (!views.isEmpty()) {
            mDependencies.put(attrId, views);
        }
    }

    /**
     * Evaluates the expression with scale 0 only for its side effect of filling the views list;
     * the numeric result is discarded.
     */
    private void addSizeDependencies(String size, ViewGroup root, View view, int attrId) {
        if (size == null || size.isEmpty()) {
            return;
        }
        List<View> views = new ArrayList<>();
        evalSize(root, view, size, 0, views, layoutResolver);
        if (!views.isEmpty()) {
            mDependencies.put(attrId, views);
        }
    }

    /**
     * Tells whether the part after "of" names the given property of this very view. Both "1.5 of
     * height" and "1.5 of photo.height" on a view whose id is photo match "height". Text without
     * "of" never matches.
     */
    private boolean hasSelfReferenceOnProperty(View view, String expression, String property) {
        if (expression == null || expression.isEmpty())
            return false;
        int ofIndex = expression.indexOf("of");
        if (ofIndex < 0)
            return false;
        expression = expression.substring(ofIndex + 2).trim();

        int propertyIndex = expression.indexOf('.');
        if (propertyIndex < 0)
            return expression.equals(property);

        String id = expression.substring(0, propertyIndex).trim();
        // getIdentifier returns 0 for an unknown name, so an unknown id matches only a view whose
        // id is also 0.
        int viewId = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
        if (view.getId() != viewId)
            return false;
        propertyIndex = propertyIndex + 1;
        String prop = expression.substring(propertyIndex).trim();
        return prop.equals(property);
    }

    /**
     * Parses an alignment expression into self anchor, target anchor and offset. A null target
     * means collect-only mode: anchors are skipped, but referenced views are still added to
     * dependencies.
     */
    private void evalAlignXYExpression(
        MagicLayout.RelativeAnchor target,
        MagicLayout rootLayout,
        ViewGroup root, View view, int rootSize, int size,
        RangeReader<View> viewReader,
        RangeReader<Rect> rectReader,
        String expression, List<View> dependencies, PropertyResolver resolver) {
        // An empty expression lets the anchor choose its own fallback against root, and the offset
        // is left unchanged.
        if (expression == null || expression.isEmpty()) {
            if (target != null)
                target.setFallback(root, view, rootSize, size);
            return;
        }

        // For "self.right with header.left - 8dp" the parts are "self.right", "header.left" and "-
        // 8dp".
        String[] split = splitAlignXYExpression(expression);

        /* Self specification */
        boolean evaluated = !split[0].isEmpty() && evalSelfPos(target, view, size, split[0]);
        // When the self part is missing or unusable, the view's start edge is used, so
        // "parent.center" alone aligns the child's start with the parent's centre.
        if (!evaluated && target != null)
            target.self.set(MagicLayout.Anchor.START, view, 0, size);

        /* Target specification */
        evaluated = !split[1].isEmpty() && evalTargetPos(target, rootLayout, root, rootSize, view, viewReader, rectReader, split[1], dependencies);
        // An unusable target part falls back to the start of root spanning rootSize.
        if (!evaluated && target != null)
            target.target.set(MagicLayout.Anchor.START, root, 0, rootSize);

        /* Offset specification */
        if (split[2].isEmpty()) {
            return;
        }
        // Consumes leading signs, each "-" flipping the sign, so "--4px" gives +4 and "- 8dp"
        // gives -1 with the rest starting at the space, which evalSize trims.
        int i = 0, sign = 1;
        while (i < split[2].length()) {
            String insn = split[2].substring(i, i+1);
            if (insn.equals("+")) {
                i++;
            } else if (insn.equals("-")) {
                i++;
                sign = -1 * sign;
            } else {
                break;
            }
        }
        // Relative forms scale the child's own size, so "+0.5" with size 100 offsets by 50, while
        // "8dp" is absolute.
        double pos = evalSize(root, view, split[2].substring(i), size, dependencies, resolver);
        // The cast truncates before the sign is applied, so 12.7 with sign -1 becomes -12.
        if (target != null)
            target.offset = (int)pos * sign;
    }

    /**
     * Default reference resolution: the text after "of" is looked up as a view property through
     * evalRef, which also records dependencies.
     */
    private double evalSize(
            final ViewGroup root, final View view, String sizeProperty, final double defVal,
            final List<View> dependencies, final PropertyResolver resolver) {
        return evalSize(root, view, sizeProperty, defVal, dependencies, new ReferenceEvaluator() {
            @Override
            public double evaluate(String reference) {
                return evalRef(root, view, reference, dependencies, resolver);
            }
        }, resolver);
    }

    private double evalSize(
            final ViewGroup root, final View view, String sizeProperty, final double defVal,
            final List<View> dependencies, final ReferenceEvaluator evaluator, PropertyResolver resolver) {
        // Null or empty input yields 0 regardless of defVal.
        if (sizeProperty == null || sizeProperty.isEmpty())
            return 0;

        // The first "of" splits a factor from a reference. For "0.5 of header.height" with header
        // 200 high the result is 100; any failure while resolving or scaling gives 0.
        int ofIndex = sizeProperty.indexOf("of");
        String fraction;
        String reference;
        if (ofIndex >= 0) {
            fraction = sizeProperty.substring(0, ofIndex).trim();
            reference = sizeProperty.substring(ofIndex + 2).trim();
            try {
                double referenceSize = evaluator.evaluate(reference);
                return evalFrac(fraction, referenceSize);
            } catch (Exception e) {
                return 0.0;
            }
        } else {
            fraction = sizeProperty.trim();
        }

        // Without "of", a numeric form scales defVal. If the text is not numeric, it is taken as a
        // reference instead, so "header.bottom" or a bare "width" reads that property.
        try {
            return evalFrac(fraction, defVal);
        } catch (Exception e) {
            return evalRef(root, view, fraction, dependencies, resolver);
        }
    }

    /**
     * Accepted forms: a plain number or "a/b" multiplies scale ("3/4" of 200 gives 150), a
     * percentage takes that share ("25%" of 400 gives 100), and px, dp, dip and sp are absolute,
     * converted to pixels. No pattern allows a sign or inner spaces.
     */
    private double evalFrac(String fractionString, double scale) throws InvalidParameterException {
        Double ratio;
        if (fractionString.matches("([0-9]*\\.[0-9]+)|([0-9]+)")) {
            ratio = Double.valueOf(fractionString);
            return scale * ratio;
        }
        // The percent sign is stripped before parsing.
        if (fractionString.matches("([0-9]*\\.[0-9]+%)|([0-9]+%)")) {
            ratio = Double.valueOf(fractionString.substring(0, fractionString.length() - 1));
            return ratio * scale / 100.0;
        }
        if (fractionString.matches("([0-9]*\\.[0-9]+px)|([0-9]+px)")) {
            return Double.valueOf(fractionString.substring(0, fractionString.length()-2));
        }
        if (fractionString.matches("([0-9]*\\.[0-9]+dp)|([0-9]+dp)")) {
            return ViewUtils.dpToPx(Double.valueOf(fractionString.substring(0, fractionString.length()-2)));
        }
        if (fractionString.matches("([0-9]*\\.[0-9]+dip)|([0-9]+dip)")) {
            return ViewUtils.dpToPx(Double.valueOf(fractionString.substring(0, fractionString.length()-3)));
        }
        if (fractionString.matches("([0-9]*\\.[0-9]+sp)|([0-9]+sp)")) {
            return ViewUtils.spToPx(Double.valueOf(fractionString.substring(0, fractionString.length()-2)));
        }
        // The pattern admits exactly one slash, so the loop performs a single division.
        if (fractionString.matches("(([0-9]*\\.[0-9]+)|([0-9]+))/(([0-9]*\\.[0-9]+)|([0-9]+))")) {
            // Divisions are evaluated from left to right.
            String[] split = fractionString.split("/");
            ratio = Double.valueOf(split[0]);
            for (int j = 1; j < split.length; ++j) {
                ratio = ratio / Double.valueOf(split[j]);
            }
            return scale * ratio;
        }
        // Signals a non-numeric string; evalSize relies on this to fall back to reference lookup.
        throw new InvalidParameterException();
    }

    /**
     * Sets which edge of the child is aligned, using its own size as the frame. Any text before
     * the dot other than "self" is only logged. An unknown edge name is logged and treated as
     * start, still returning true.
     */
    private boolean evalSelfPos(MagicLayout.RelativeAnchor target, View view, int frame, String property) {
        if (target == null) {
            return false;
        }
        int dotIndex = property.indexOf(".");
        if (dotIndex < 0) {
            return false;
        }
        String object = property.substring(0, dotIndex).trim().toLowerCase();
        if (!object.equals("self")) {
            Log.w(TAG, "Expected keyword 'self' in self expression.", new Exception());
        }
        property = property.substring(dotIndex+1).trim();
        switch (property.toLowerCase()) {
            case "center":
                target.self.set(MagicLayout.Anchor.CENTER, view, 0, frame);
                return true;
            case "start":
            case "left":
            case "top":
                target.self.set(MagicLayout.Anchor.START, view, 0, frame);
                return true;
            case "right":
            case "end":
            case "bottom":
                target.self.set(MagicLayout.Anchor.END, view, 0, frame);
                return true;
            default:
                Log.w(TAG, MessageFormat.format("Invalid property '", property, "' in self expression."), new Exception());
                target.self.set(MagicLayout.Anchor.START, view, 0, frame);
                return true;
        }
    }

    /**
     * Resolves the reference object and edge of a target spec. The object is "parent", "visible"
     * for the union of the other visible children, or an id name; an id that is not found keeps
     * root and rootSize. The reference is recorded as a dependency before the null-target check,
     * so collect-only calls still see it.
     */
    private boolean evalTargetPos(MagicLayout.RelativeAnchor target,
                                  MagicLayout rootLayout, ViewGroup root, int rootSize,
                                  View view, RangeReader<View> viewReader,
                                  RangeReader<Rect> rectReader,
                                  String property, List<View> dependencies) {
        int dotIndex = property.indexOf(".");
        if (dotIndex < 0)
            return false;
        String object = property.substring(0, dotIndex).trim();
        int size = rootSize;
        int offset = 0;
        View reference = root;
        // For the parent keyword the frame size stays rootSize rather than being read from the
        // parent view.
        if (object.toLowerCase().equals("parent")) {
            reference = (View) view.getParent();
        } else if (object.toLowerCase().equals("visible")){
            Rect bounds = getBoundsOfVisible(rootLayout, view, dependencies);
            offset = rectReader.getMin(bounds);
            size = rectReader.getMax(bounds);
            reference = null;
        } else {
            try {
                int id = mContext.getResources().getIdentifier(object, "id", mContext.getPackageName());
                View found = ViewUtils.findViewById(id, view);
                if (found != null) {
                    // A found view's frame is its extent on this axis, for example right minus
                    // left for X; the root keeps rootSize.
                    if (found != root) {
                        size = viewReader.getMax(found) - viewReader.getMin(found);
                    }
                    reference = found;
                }
            } catch (NullPointerException e) {
                // Any NullPointerException while resolving the id counts as no target, so the
                // caller applies the start-of-root fallback.
                return false;
            }
        }
        if (dependencies != null && reference != null) {
            dependencies.add(reference);
        }
        if (target == null) {
            return true;
        }
        property = property.substring(dotIndex+1).trim();
        switch (property.toLowerCase()) {
            case "center":
                target.target.set(MagicLayout.Anchor.CENTER, reference, offset, size);
                break;
            case "left":
            case "start":
            case "top":
                target.target.set(MagicLayout.Anchor.START, reference, offset, size);
                break;
            case "right":
            case "end":
            case "bottom":
                target.target.set(MagicLayout.Anchor.END, reference, offset, size);
                break;
            default:
                Log.w(TAG, MessageFormat.format("Invalid property '", property, "' in self expression."), new Exception());
                target.target.set(MagicLayout.Anchor.START, reference, offset, size);
                break;
        }
        return true;
    }

    /**
     * Reads one property, such as "header.bottom" or just "width". Without a dot the property
     * comes from root. Otherwise the id is resolved through resources and searched from the given
     * view; a found view is recorded as a dependency, and a missing one silently falls back to
     * root.
     */
    private double evalRef(ViewGroup root, View parent, String ref, List<View> dependencies, PropertyResolver resolver) {
        int propSplit = ref.indexOf('.');
        if (propSplit < 0) {
            return getProperty(ref.trim(), root, resolver);
        }

        String id = ref.substring(0, propSplit).trim();
        int resId = mContext.getResources().getIdentifier(id, "id", mContext.getPackageName());
        View object = ViewUtils.findViewById(resId, parent);
        if (object != null) {
            if (dependencies != null) {
                dependencies.add(object);
            }
        } else {
            object = root;
        }
        propSplit = propSplit + 1;
        String property = ref.substring(propSplit).trim();
        return getProperty(property.trim(), object, resolver);
    }

    /**
     * Names are matched case-sensitively; center_x and center_y average the two edges (left 10,
     * right 50 gives 30), and unknown names give 0.
     */
    private double getProperty(String slot, View view, PropertyResolver resolver) {
        switch (slot) {
            case "left":     return resolver.getLeft(view);
            case "top":      return resolver.getTop(view);
            case "right":    return resolver.getRight(view);
            case "bottom":   return resolver.getBottom(view);
            case "width":    return resolver.getWidth(view);
            case "height":   return resolver.getHeight(view);
            case "textSize": return resolver.getTextSize(view);
            case "center_x": return (resolver.getLeft(view) + resolver.getRight(view)) / 2.0;
            case "center_y": return (resolver.getTop(view) + resolver.getBottom(view)) / 2.0;
            default: return 0;
        }
    }

    /**
     * Unions the bounds of every visible child except this view. Every other child is added to
     * dependencies even when hidden, so a later visibility change is covered. With no visible
     * children the result stays at 0,0,0,0.
     */
    private Rect getBoundsOfVisible(MagicLayout parent, View view, List<View> dependencies) {
        mVisibleBounds.set(0,0,0,0);
        boolean first = true;
        for (View v : parent.getOrderedChildren()) {
            if (v == view) continue;
            if (dependencies != null && !dependencies.contains(v)) {
                dependencies.add(v);
            }
            if (v.getVisibility() != View.VISIBLE) continue;
            if (first) {
                mVisibleBounds.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                first = false;
            } else {
                mVisibleBounds.union(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            }
        }
        return mVisibleBounds;
    }

    /**
     * Only the first "with" and the first "+" or "-" after it are used for splitting; everything
     * from that sign on becomes the offset part.
     */
    private String[] splitAlignXYExpression(String expression) {
        // The expression is on the form '[self <target>] with [<target>] [[+|-] <offset>]'
        // Returns a String [3] array containing {"self <target>", "<target>", "[+|-] <offset>"}.
        // Each component has been trimmed.
        String[] result = new String[3];
        int with = expression.indexOf("with");
        if (with < 0) {
            expression = expression.trim();
            result[0] = "";
        } else {
            result[0] = expression.substring(0, with).trim();
            expression = expression.substring(with + 4).trim();
        }

        int plus1 = expression.indexOf("+");
        if (plus1 < 0) {
            plus1 = expression.length();
        }
        int minus1 = expression.indexOf("-");
        if (minus1 < 0) {
            minus1 = expression.length();
        }
        // Picks whichever sign comes first; with neither, the whole remainder is the target and
        // the offset is empty.
        int operation = Math.min(plus1, minus1);
        if (operation < expression.length()) {
            result[1] = expression.substring(0, operation).trim();
            result[2] = expression.substring(operation).trim();
        } else {
            result[1] = expression.trim();
            result[2] = "";
        }
        return result;
    }

    /**
     * Collects references once per invalidation. Size and text expressions resolve against the
     * topmost ViewGroup above rootLayout; alignment targets also start from that ancestor, while
     * "visible" scans rootLayout's children. The flag is set only at the end, after both
     * collections are rebuilt.
     */
    public void initDependencies(MagicLayout rootLayout, View view) {
        if (mDependenciesInitialized)
            return;
        mDependencies.clear();
        mDependencySet.clear();
        ViewGroup parent = rootLayout;
        // Walks up to the highest ViewGroup ancestor, or stays on rootLayout if it has none, so
        // bare property names and unresolved ids fall back to that view.
        for (ViewParent p = rootLayout.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ViewGroup)
                parent = (ViewGroup) p;
        }

        // Sibling ids are looked up from the child view itself; an id of 0 or an id not found adds
        // nothing.
        addDependency(mAbove, view, R.styleable.MagicLayout_Layout_above);
        addDependency(mBelow, view, R.styleable.MagicLayout_Layout_below);
        addDependency(mToLeftOf, view, R.styleable.MagicLayout_Layout_toLeftOf);
        addDependency(mToRightOf, view, R.styleable.MagicLayout_Layout_toRightOf);
        addSizeDependencies(mMarginLeft, parent, view, R.styleable.MagicLayout_Layout_marginLeft);
        addSizeDependencies(mMarginTop, parent, view, R.styleable.MagicLayout_Layout_marginTop);
        addSizeDependencies(mMarginRight, parent, view, R.styleable.MagicLayout_Layout_marginRight);
        addSizeDependencies(mMarginBottom, parent, view, R.styleable.MagicLayout_Layout_marginBottom);
        addSizeDependencies(mLayoutWidth, parent, view, R.styleable.MagicLayout_Layout_layoutWidth);
        addSizeDependencies(mLayoutHeight, parent, view, R.styleable.MagicLayout_Layout_layoutHeight);
        addSizeDependencies(mLayoutMaxWidth, parent, view, R.styleable.MagicLayout_Layout_layoutMaxWidth);
        addSizeDependencies(mLayoutMaxHeight, parent, view, R.styleable.MagicLayout_Layout_layoutMaxHeight);
        addSizeDependencies(mTextSize, parent, view, R.styleable.MagicLayout_Layout_textSize);
        // Alignment expressions are parsed in collect-only mode; the targets they name, including
        // the root fallback, become dependencies.
        addPosDependencies(mAlignX, rootLayout, parent, view, R.styleable.MagicLayout_Layout_alignX);
        addPosDependencies(mAlignY, rootLayout, parent, view, R.styleable.MagicLayout_Layout_alignY);

        // Narrows every collected view to direct children of rootLayout, skipping this view, so
        // ordering only considers siblings.
        for (int i = 0; i < mDependencies.size(); ++i) {
            List<View> views = mDependencies.get(mDependencies.keyAt(i));
            for (View v : views) {
                if (v == view)
                    continue;
                if (v.getParent() == rootLayout)
                    mDependencySet.add(v);
            }
        }
        mDependenciesInitialized = true;
    }

    /**
     * Valid only after initDependencies; before that, or after invalidateDependencies, it reflects
     * the last collected set.
     */
    public boolean hasDependencyOn(View v) {
        return mDependencySet.contains(v);
    }

    /**
     * True when any attribute recorded at least one view, including views outside rootLayout that
     * hasDependencyOn ignores.
     */
    public boolean hasReferences() { return mDependencies.size() > 0; }
}
