/*
 * Base for one piece of an article's document that can render a view and expose zero or more text
 * views. Subclasses supply getView, forEachTextView and forEachMarginView. Applying reader
 * settings, building concatenated text, initializing text views and setting paragraph spacing all
 * run as callbacks over forEachTextView. Applying settings also rewrites spans and records where
 * URL spans sit. Each fragment keeps an original and a current paragraph index, both starting from
 * the constructor argument.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.reader.Reader;
import se.synenia.media.reader.widget.ReaderTextView;

import unnamed.CustomTypefaceSpan;
import unnamed.SpanFactory;

public abstract class DocumentFragment {
    protected boolean byline;
    protected boolean heading;
    protected boolean readable = true;
    protected boolean vignette;

    /**
     * Start and end offsets of each URL span, filled while settings are applied; they refer to the
     * text before leading and trailing whitespace is trimmed, and the map is never cleared here.
     */
    private final Map<URLSpan, int[]> urlSpans = new HashMap<>();
    private int originalParagraphIndex;
    private int paragraphIndex;

    /**
     * Default filter used by getConcatenatedText(Context) to keep every text.
     */
    private static final SpanFilter ACCEPT_ALL_SPAN_FILTER = o -> true;

    @FunctionalInterface
    public interface SpanFilter {
        /**
         * @return true if the [span]'s text shall be included
         */
       boolean accept(Object span);
    }

    /**
     * Starts both paragraph indices at 0.
     */
    public DocumentFragment() {
        this(0);
    }

    public DocumentFragment(int origParagraphIndex) {
        this.originalParagraphIndex = origParagraphIndex;
        this.paragraphIndex = origParagraphIndex;
    }

    public void applySettings(Context context, ReaderSettingsValues settings) {
        applySettings(context, settings, null);
    }

    public void applySettings(Context context, ReaderSettingsValues settings, OnTextViewCallback onTextView) {
        forEachTextView(context, (i, spanned, paragraphStyle, view) ->
                applySettingsToTextView(settings, onTextView, i, spanned, paragraphStyle, view));
    }

    public SpannableStringBuilder getConcatenatedText(Context context) {
        return getConcatenatedText(context, ACCEPT_ALL_SPAN_FILTER);
    }

    /**
     * The filter is called once per text view with that view's whole Spanned text, not once per
     * span; accepted texts are joined in visiting order into a new builder.
     */
    public SpannableStringBuilder getConcatenatedText(Context context, SpanFilter spanFilter) {
        List<Spanned> texts = new ArrayList<>();
        forEachTextView(context, (i, spanned, paragraphStyle, view) ->
                collectAcceptedText(spanFilter, texts, i, spanned, paragraphStyle, view));
        return new SpannableStringBuilder(TextUtils.concat(texts.toArray(new Spanned[texts.size()])));
    }

    public abstract View getView(Context context);
    public abstract void forEachMarginView(Context context, OnMarginViewCallback callback);

    public int getOriginalParagraphIndex() {
        return originalParagraphIndex;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public Map<URLSpan, int[]> getUrlSpans() {
        return urlSpans;
    }

    public abstract void forEachTextView(Context context, OnTextViewCallback callback);

    /**
     * Calls init(reader) on each text view; the index, text and style passed to the callback are
     * not used.
     */
    public void initTextViews (Context context, Reader reader) {
        forEachTextView(context, (i, spanned, paragraphStyle, textView) ->
                initTextView(reader, i, spanned, paragraphStyle, textView));
    }

    public boolean isByline() {
        return byline;
    }

    public boolean isHeading() {
        return heading;
    }

    public boolean isReadable() {
        return readable;
    }

    public boolean isVignette() {
        return vignette;
    }

    public void setOriginalParagraphIndex(int index) {
        this.originalParagraphIndex = index;
    }

    public void setParagraphIndex(int index) {
        this.paragraphIndex = index;
    }

    /**
     * Sets the top margin to space and the bottom margin to spaceSmall while keeping left and
     * right; text views whose layout params are not margin params, or are null, are left
     * unchanged.
     */
    public void setParagraphSpacing(Context context, int space, int spaceSmall) {
        forEachTextView(context, (i, spanned, paragraphStyle, view) -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams firstParamsMarginParam =
                        (ViewGroup.MarginLayoutParams) params;
                firstParamsMarginParam.setMargins(firstParamsMarginParam.leftMargin, space,
                        firstParamsMarginParam.rightMargin, spaceSmall);
                view.setLayoutParams(params);
            }
        });
    }

    private static void initTextView(Reader reader, int i, Spanned spanned, ReaderParagraphStyle paragraphStyle,
                              ReaderTextView textView) {
        textView.init(reader);
    }

    private static void collectAcceptedText(SpanFilter spanFilter, List<Spanned> texts, int i, Spanned spanned,
                                     ReaderParagraphStyle paragraphStyle, ReaderTextView textView) {
        if (spanFilter.accept(spanned)) {
            texts.add(spanned);
        }
    }

    /**
     * The paragraph style is applied first and the foreground color after it, so the display
     * mode's color is what remains if the style also sets one.
     */
    private void applySettingsToTextView(ReaderSettingsValues settings,
                                         OnTextViewCallback onTextView, int i, Spanned spanned,
                                         ReaderParagraphStyle paragraphStyle, ReaderTextView textView) {
        paragraphStyle.apply(textView, settings);

        textView.setTextColor(settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, textView.getContext()));

        // replace font spans with the configured typeface and wrap plain URL spans
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // Spans are read from a copy of the paragraph text, so the Spanned passed in is not
        // modified.
        Object[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), Object.class);
        for (Object span : spans) {
            int spanStart = spannableStringBuilder.getSpanStart(span);
            int spanEnd = spannableStringBuilder.getSpanEnd(span);
            int spanFlags = spannableStringBuilder.getSpanFlags(span);
            Object span_data;
            if (span instanceof CustomTypefaceSpan) {
                // The new typeface span covers the same range with the same flags as the
                // CustomTypefaceSpan it matches.
                span_data = SpanFactory.createTypefaceSpan(settings.typeface);
                spannableStringBuilder.setSpan(span_data, spanStart, spanEnd, spanFlags);
            } else if (span instanceof URLSpan) {
                URLSpan urlSpan = (URLSpan) span;
                // Existing PrenlyUrlSpan instances are kept; any other URLSpan is swapped for a
                // PrenlyUrlSpan with the same URL, range and flags.
                if (!(urlSpan instanceof PrenlyUrlSpan)) {
                    spannableStringBuilder.removeSpan(urlSpan);
                    urlSpan = new PrenlyUrlSpan(urlSpan.getURL());
                    spannableStringBuilder.setSpan(urlSpan, spanStart, spanEnd, spanFlags);
                }
                // store the position of each URL span
                urlSpans.put(urlSpan, new int[]{spanStart, spanEnd});
            }
        }

        // trimSpannable deletes from this same builder, so the callback below also receives the
        // trimmed text.
        textView.setSpanned(trimSpannable(spannableStringBuilder));
        textView.updateCustomEllipsize();
        // The optional callback runs last, after the text view has its final text.
        if (onTextView != null) {
            onTextView.onTextView(i, spannableStringBuilder, paragraphStyle, textView);
        }
    }

    // trim leading and trailing whitespace from the spanned text
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder text) {
        // Counts whitespace at each end of the plain string, then deletes in place; "  ab " has 2
        // leading and 1 trailing, and after the 2 are deleted trailingPos is 5 - 1 - 2 = 2, so
        // delete(2, 3) leaves "ab".
        String justString = text.toString();
        int leadingSpaces = 0;
        int trailingSpaces = 0;
        for (; leadingSpaces < justString.length(); leadingSpaces++) {
            if (!Character.isWhitespace(justString.charAt(leadingSpaces)))
                break;
        }

        for (int i = justString.length() - 1; i >= 0; i--) {
            if (!Character.isWhitespace(justString.charAt(i)))
                break;
            trailingSpaces++;
        }

        SpannableStringBuilder spannableStringBuilder = text.delete(0, leadingSpaces);
        // For text that is all whitespace both counts equal the length, so trailingPos goes
        // negative ("   " gives 3 - 3 - 3 = -3) and the already emptied builder is returned as is.
        int trailingPos = justString.length() - trailingSpaces - leadingSpaces;
        // text.length() is read after the first delete, because delete changes the builder in
        // place.
        return (trailingPos >= 0) ? spannableStringBuilder.delete(trailingPos, text.length())
                : spannableStringBuilder;
    }

}
