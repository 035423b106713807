/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout (androidx.percentlayout, not
 * served): a RelativeLayout whose children may give their size and margins as percentages of the
 * layout's own size, in the layout attributes layout_widthPercent, layout_heightPercent,
 * layout_marginPercent and layout_margin{Left,Top,Right,Bottom}Percent (for example "50%").
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean heightKnown = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) child.getLayoutParams()).applyPercentages(widthKnown ? width : -1, heightKnown ? height : -1);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A child's layout parameters: those of RelativeLayout, and percentages of the parent's size (-1 where none is given). */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private float widthPercent = -1f;
        private float heightPercent = -1f;
        private float leftMarginPercent = -1f;
        private float topMarginPercent = -1f;
        private float rightMarginPercent = -1f;
        private float bottomMarginPercent = -1f;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                switch (attrs.getAttributeName(i)) {
                    case "layout_widthPercent":
                        widthPercent = percentAt(attrs, i);
                        break;
                    case "layout_heightPercent":
                        heightPercent = percentAt(attrs, i);
                        break;
                    case "layout_marginPercent":
                        leftMarginPercent = topMarginPercent = rightMarginPercent = bottomMarginPercent = percentAt(attrs, i);
                        break;
                    case "layout_marginLeftPercent":
                        leftMarginPercent = percentAt(attrs, i);
                        break;
                    case "layout_marginTopPercent":
                        topMarginPercent = percentAt(attrs, i);
                        break;
                    case "layout_marginRightPercent":
                        rightMarginPercent = percentAt(attrs, i);
                        break;
                    case "layout_marginBottomPercent":
                        bottomMarginPercent = percentAt(attrs, i);
                        break;
                    default:
                        break;
                }
            }
        }

        /** The attribute's "50%", "50.0%" or "50%p" as 0.5. */
        private static float percentAt(AttributeSet attrs, int index) {
            String value = attrs.getAttributeValue(index);
            String number = value.substring(0, value.indexOf('%'));
            return Float.parseFloat(number) / 100f;
        }

        /** Sets the size and margins given in percent from the parent's inner size (-1 where it is not known). */
        void applyPercentages(int parentWidth, int parentHeight) {
            if (parentWidth >= 0) {
                if (widthPercent >= 0) width = Math.round(parentWidth * widthPercent);
                if (leftMarginPercent >= 0) leftMargin = Math.round(parentWidth * leftMarginPercent);
                if (rightMarginPercent >= 0) rightMargin = Math.round(parentWidth * rightMarginPercent);
            }
            if (parentHeight >= 0) {
                if (heightPercent >= 0) height = Math.round(parentHeight * heightPercent);
                if (topMarginPercent >= 0) topMargin = Math.round(parentHeight * topMarginPercent);
                if (bottomMarginPercent >= 0) bottomMargin = Math.round(parentHeight * bottomMarginPercent);
            }
        }
    }
}
