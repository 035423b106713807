/*
 * The constructor reads the two fractions and the optional reference id once. Each measure pass
 * then finds the reference view again and derives the sizes from it. A side without a positive
 * fraction is worked out from the other side through the drawable's intrinsic aspect ratio, and
 * the measure spec then caps both sides. With no reference, or with neither fraction positive, the
 * view measures like a plain image view.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import se.synenia.media.reader.R;

/**
 * An image view sized as fractions of a reference view (by default its parent): width_fraction of
 * the reference's width and height_fraction of its height. Where only one fraction is given, the
 * other side follows the image's aspect ratio. The sizes are the reference's from its last layout.
 */
public class AdaptiveImageView extends AppCompatImageView {

    /**
     * Zero, the value when the attribute is absent, means the fraction is unset; only values above
     * zero are used.
     */
    private final float widthFraction;
    private final float heightFraction;
    private final int referenceViewId;

    public AdaptiveImageView(Context context) {
        this(context, null);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read once here and the TypedArray is recycled right after, as the
        // platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveImageView, defStyleAttr, 0);
        widthFraction = a.getFloat(R.styleable.AdaptiveImageView_width_fraction, 0f);
        heightFraction = a.getFloat(R.styleable.AdaptiveImageView_height_fraction, 0f);
        // Zero means no reference was set, and the parent is used instead.
        referenceViewId = a.getResourceId(R.styleable.AdaptiveImageView_reference_view, 0);
        a.recycle();
    }

    private View getReferenceView() {
        if (referenceViewId != 0) {
            // The search covers the whole root hierarchy, so the reference need not be a sibling.
            // If the id isn't found, the parent is used.
            View reference = getRootView().findViewById(referenceViewId);
            if (reference != null) {
                return reference;
            }
        }
        // The parent may be a ViewParent that is not a View, for example at the top of a window,
        // and then there is no reference.
        return getParent() instanceof View ? (View) getParent() : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View reference = getReferenceView();
        if (reference == null || (widthFraction <= 0f && heightFraction <= 0f)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A value of -1 marks a side to derive. For example, a 1000x600 reference with
        // width_fraction 0.5 gives a width of 500.
        int width = widthFraction > 0f ? Math.round(reference.getWidth() * widthFraction) : -1;
        int height = heightFraction > 0f ? Math.round(reference.getHeight() * heightFraction) : -1;

        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size report -1 or 0, so they give no aspect ratio.
        boolean hasAspect = drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
        if (width < 0) {
            // Integer arithmetic: a height of 300 with a 400x200 drawable gives 300*400/200 = 600.
            // Without an aspect ratio the view is square.
            width = hasAspect ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        } else if (height < 0) {
            height = hasAspect ? width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() : width;
        }
        // resolveSize keeps an EXACTLY spec's size and caps the value at an AT_MOST spec's size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
