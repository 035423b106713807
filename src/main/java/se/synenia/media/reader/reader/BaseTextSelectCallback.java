/*
 * Highlights the sentence that holds a selected character. It copies the owning TextView's text
 * into a SpannableStringBuilder, attaches a background and a foreground color span, and sets the
 * text back. select first clears any highlight left in the previously recorded view, then records
 * the new view. clear later strips the same span objects from whichever view was recorded last.
 * Subclasses decide through isEnabled whether a selection paints anything; when it returns false
 * the view is still recorded but left unhighlighted.
 */
package se.synenia.media.reader.reader;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import unnamed.DebugLog;

public abstract class BaseTextSelectCallback implements Reader.TextSelectCallback {
    /**
     * Span instances live as long as the callback, so clear can remove exactly the objects select
     * attached, because removeSpan matches spans by identity.
     */
    private final BackgroundColorSpan span1Bg = new BackgroundColorSpan(Color.rgb(0x0, 0x80, 0xff));
    private final BackgroundColorSpan span2Bg = new BackgroundColorSpan(Color.rgb(0x0, 0x40, 0xc0));
    private final ForegroundColorSpan span1Fg = new ForegroundColorSpan(Color.rgb(0xff, 0xff, 0xff));
    private final ForegroundColorSpan span2Fg = new ForegroundColorSpan(Color.rgb(0xff, 0xff, 0x00));
    private TextView currentTextView = null;

    abstract public boolean isEnabled();

    @Override
    public void clear() {
        if (currentTextView == null) {
            return;
        }

        // Works on a copy of the current text; when that text is empty there is nothing to strip,
        // but it is still written back below.
        SpannableStringBuilder builder = new SpannableStringBuilder(currentTextView.getText());
        if (builder.length() > 0) {
            builder.removeSpan(span1Bg);
            builder.removeSpan(span1Fg);
            builder.removeSpan(span2Bg);
            builder.removeSpan(span2Fg);
        }

        // Force redraw.
        currentTextView.setText("");
        currentTextView.setText(builder);
    }

    @Override
    public void select(CharacterPointer characterPointer) {
        clear();

        // The view is recorded before the enabled and range checks, so the next clear targets this
        // view even when no highlight was applied.
        currentTextView = Document.textViewOf(characterPointer).textView();
        if (currentTextView == null) {
            return;
        }

        Range lineRange = Document.sentenceOf(characterPointer).range();
        if (!isEnabled()) {
            return;
        }

        if (lineRange.end > currentTextView.getText().length()) {
            return; // The sentence range lies beyond the current text.
        }

        setSpans(span1Bg, span1Fg, lineRange);
    }

    private void setSpan(Object span, Range range) {
        SpannableStringBuilder builder = new SpannableStringBuilder(currentTextView.getText());

        // Reset the text so the view picks up the new spans.
        currentTextView.setText("");

        // An empty range still writes the text back, because the view was blanked just above;
        // returning without it would leave the view empty.
        if (range.start == range.end) {
            currentTextView.setText(builder);
            return;
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing when text is inserted at
        // either edge of the range.
        builder.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTextView.setText(builder);
    }

    private void setSpans(BackgroundColorSpan bgColorSpan, ForegroundColorSpan fgColorSpan, Range range) {
        // Each setSpan call copies the view's current text, so the foreground pass starts from
        // text that already carries the background span.
        try {
            setSpan(bgColorSpan, range);
            setSpan(fgColorSpan, range);
        }
        catch (IndexOutOfBoundsException e) {
            // Out-of-range spans are logged and ignored.
            DebugLog.log();
        }
    }
}
