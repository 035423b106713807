package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import se.synenia.media.reader.R;

/**
 * A row of dots, one a page, the current page's dot in the selected colour. When animated, the
 * selection moves between dots with the pages' scroll. When the dots don't fit the view's width
 * they scroll with the current page, and with fade_edges the dots at the edges fade out.
 */
public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean animated;
    private final int defaultColor;
    private final int selectedColor;
    private final float dotSize;
    private final float dotSpacing;
    private final boolean fadeEdges;

    private int dotCount = 0;
    private float position = 0f;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotIndicator, defStyleAttr, 0);
        animated = a.getBoolean(R.styleable.DotIndicator_animated, true);
        defaultColor = a.getColor(R.styleable.DotIndicator_dot_color_default, Color.LTGRAY);
        selectedColor = a.getColor(R.styleable.DotIndicator_dot_color_selected, Color.DKGRAY);
        dotSize = a.getDimension(R.styleable.DotIndicator_dot_size, 8 * density);
        dotSpacing = a.getDimension(R.styleable.DotIndicator_dot_spacing, 8 * density);
        fadeEdges = a.getBoolean(R.styleable.DotIndicator_fade_edges, false);
        a.recycle();
    }

    public void setDotCount(int count) {
        dotCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    /** Selects the dot of page, moved offset (0 to 1) towards the next page's dot. */
    public void setCurrentPosition(int page, float offset) {
        position = page + offset;
        invalidate();
    }

    private float contentWidth() {
        return dotCount == 0 ? 0f : dotCount * dotSize + (dotCount - 1) * dotSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** How much the dot at index is selected, from 0 to 1. */
    float selection(int index) {
        float current = animated ? position : Math.round(position);
        return Math.max(0f, 1f - Math.abs(index - current));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float step = dotSize + dotSpacing;
        float start = getPaddingLeft() + Math.max(0f, (available - contentWidth()) / 2f);
        if (contentWidth() > available) {
            // Keep the current dot in the middle, within the row's ends
            float shift = position * step + dotSize / 2f - available / 2f;
            start = getPaddingLeft() - Math.max(0f, Math.min(shift, contentWidth() - available));
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dotCount; i++) {
            float centerX = start + i * step + dotSize / 2f;
            int color = ColorUtils.blendARGB(defaultColor, selectedColor, selection(i));
            float alpha = 1f;
            if (fadeEdges && contentWidth() > available) {
                float edgeDistance = Math.min(centerX - getPaddingLeft(), getPaddingLeft() + available - centerX);
                alpha = Math.max(0f, Math.min(1f, edgeDistance / step));
            }
            paint.setColor(ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha)));
            canvas.drawCircle(centerX, centerY, dotSize / 2f, paint);
        }
    }
}
