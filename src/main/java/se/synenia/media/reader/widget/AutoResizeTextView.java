package se.synenia.media.reader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shrinks its text, from the size it was given down to a smallest size, until the
 * text fits the width and height it is measured to and its maximum number of lines.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 10f;

    private final TextPaint measurePaint = new TextPaint();
    private float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
            getResources().getDisplayMetrics());
    }

    /** Sets the largest size of the text; the view shrinks it where the text doesn't fit. */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingTop() - getCompoundPaddingBottom();
            if (width > 0) {
                float size = fittingTextSize(width, height);
                if (size != getTextSize()) {
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The largest size up to the given one at which the text fits width and height, at least the smallest size. */
    private float fittingTextSize(int width, int height) {
        if (fits(maxTextSize, width, height) || maxTextSize <= minTextSize) {
            return maxTextSize;
        }
        float low = minTextSize;
        float high = maxTextSize;
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            if (fits(size, width, height)) {
                low = size;
            } else {
                high = size;
            }
        }
        return low;
    }

    private boolean fits(float textSize, int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return true;
        }
        measurePaint.set(getPaint());
        measurePaint.setTextSize(textSize);
        Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), measurePaint, width)
            .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
            .setIncludePad(getIncludeFontPadding())
            .build();
        // A single word wider than the view doesn't fit, even when it is alone on its line
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return layout.getLineCount() <= getMaxLines() && layout.getHeight() <= height;
    }
}
