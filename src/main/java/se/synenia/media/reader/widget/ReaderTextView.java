/*
 * A text view for one paragraph of a reader. A tap that stays within a small movement threshold
 * becomes a character offset in the laid-out text, and that offset is passed to the Reader given
 * through init, together with the paragraph index set by the caller. Text given to setSpanned is
 * upper-cased first when all-caps was requested. updateCustomEllipsize waits for a layout, then
 * trims text past the max line count. Taps reach the reader only after init has supplied one.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.reader.Reader;
import se.synenia.media.reader.utils.SpannedUtils;
import se.synenia.media.reader.utils.ViewUtils;

public class ReaderTextView extends AppCompatTextView {

    private Reader reader = null;
    private int paragraphIndex = 0;
    private boolean upperCased = false;
    /**
     * Bottom margin in pixels, read from the customBottomMargin attribute and 0 when that is
     * absent. On attach it replaces whatever bottom margin the layout had set.
     */
    private final int bottomMargin;

    public ReaderTextView(Context context) {
        this(context, null);
    }

    public ReaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attribute array is released when the try block ends, after the one dimension has
        // been read.
        try (TypedArray taa = context.obtainStyledAttributes(attrs, R.styleable.ReaderTextView)) {
            bottomMargin = taa.getDimensionPixelSize(R.styleable.ReaderTextView_customBottomMargin, 0);
        }
    }

    /**
     * Link spans in the text are clickable by default because the movement method is
     * LinkMovementMethod.
     */
    @Override
    public MovementMethod getDefaultMovementMethod() {
        return LinkMovementMethod.getInstance();
    }

    public void init(Reader reader) {
        this.reader = reader;
    }

    /**
     * Applies the custom bottom margin and installs a touch listener that, on a tap without
     * significant movement, moves the reader to the tapped character.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        // Margins can only change when the parent supplies MarginLayoutParams; any other kind of
        // layout params is left as it is.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)params;
            margins.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, bottomMargin);
            setLayoutParams(margins);
        }

        setOnTouchListener(new OnTouchListener() {

            // Five density-independent pixels converted to pixels; for example, a density of 2.0
            // gives a threshold of 10 px.
            private final double MOVEMENT_THRESHOLD = ReaderTextView.this.getResources().getDisplayMetrics().density * 5.0f;

            // Down position of the current gesture. Null means no gesture has started or the
            // finger moved too far, so the next up is not treated as a tap.
            private ViewUtils.Point touchPoint = null;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view's own handling, such as link
                // clicks.
                if (reader == null) return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchPoint = new ViewUtils.Point(event.getX(), event.getY());
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (touchPoint != null) {
                            double dx = Math.abs(event.getX() - touchPoint.x);
                            double dy = Math.abs(event.getY() - touchPoint.y);
                            // Either axis over the threshold cancels the tap. With a 10 px
                            // threshold, a 12 px horizontal drift drops the touch point even when
                            // the vertical drift is 0.
                            if (dx > MOVEMENT_THRESHOLD || dy > MOVEMENT_THRESHOLD) {
                                touchPoint = null;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A cancelled tap or a missing layout also returns false, so the up event
                        // falls through to the view's normal touch handling.
                        if (touchPoint == null || getLayout() == null || reader == null) {
                            return false;
                        }
                        Layout layout = getLayout();
                        // The stored down position picks the line and then the offset within it,
                        // not the position where the finger lifted.
                        int line = layout.getLineForVertical((int)touchPoint.y);
                        int offset = layout.getOffsetForHorizontal(line, (float)touchPoint.x);
                        reader.goToCharacter(paragraphIndex, offset);
                        break;
                    }
                }

                // Down, move and all other actions are consumed, including cancel.
                return true;
            }
        });
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // The platform all-caps transform is not applied. The flag only records the request, and
        // setSpanned later passes the text through SpannedUtils.toUpperCase.
        upperCased = allCaps;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public void setSpanned(Spanned spanned) {
        setText(upperCased ? SpannedUtils.toUpperCase(spanned) : spanned);
    }

    @Override
    public String toString() {
        return getText().toString();
    }

    public void updateCustomEllipsize() {
        // The listener does nothing until a Layout exists. It then removes itself so it runs once,
        // and trims the text only when the line count exceeds getMaxLines.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Layout layout = getLayout();
                                if (layout == null) {
                                    return;
                                }

                                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                final int visibleLines = getMaxLines();
                                if (layout.getLineCount() > visibleLines) {
                                    // Show ellipsize indication (...) on visible lines
                                    final int visibleTextEnd = layout.getLineEnd(visibleLines - 1);
                                    CharSequence text = getText().subSequence(0, visibleTextEnd - 3);
                                    setText(text, TextView.BufferType.SPANNABLE);
                                    append("...");
                                }
                            }
                        });
    }
}
