/*
 * Parses the HTML once in the constructor into styled text, adjusts its superscript and subscript
 * spans, and derives the byline and heading flags from the paragraph type. The type maps to a
 * ReaderParagraphStyle through getParagraphStyle, and each type it does not list falls back to
 * body. The text view is created on the first getView and then reused, so forEachTextView and
 * forEachMarginView both hand out that single view at index 0.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.widget.ReaderTextView;

/**
 * One paragraph of an article (heading, lead, body, byline ...) shown in a single text view.
 */
public class FragmentParagraph extends DocumentFragment {
    private final ParagraphType type;
    private final Spanned spanned;

    private ReaderTextView textView = null;

    public FragmentParagraph(ParagraphType type, String htmlContent, int paragraphIndex) {
        super(paragraphIndex);
        // The result of fromHtml is copied into a SpannableString so that the adjuster can change
        // its spans before it is stored.
        SpannableString spanText = new SpannableString(HtmlKt.fromHtml(htmlContent));
        SuperAndSubScriptStyleAdjuster.INSTANCE.adjustSuperAndSubScriptStyle(spanText);
        this.spanned = spanText;
        this.type = type;
        this.byline = type == ParagraphType.BYLINE;
        // Heading follows from the style's name, so each HEADLINE_n style counts and renaming
        // those constants would drop the flag; it needs type to be set on the line above.
        this.heading = getParagraphStyle().name().startsWith("HEADLINE");
    }

    public ParagraphType getType() {
        return type;
    }

    public Spanned getText() {
        return spanned;
    }

    public ReaderParagraphStyle getParagraphStyle() {
        switch (type) {
            case HEADING1: return ReaderParagraphStyle.HEADLINE_1;
            case HEADING2: return ReaderParagraphStyle.HEADLINE_2;
            case HEADING3: return ReaderParagraphStyle.HEADLINE_3;
            case HEADING4: return ReaderParagraphStyle.HEADLINE_4;
            case HEADING5: return ReaderParagraphStyle.HEADLINE_5;
            case HEADING6: return ReaderParagraphStyle.HEADLINE_6;
            case LEAD: return ReaderParagraphStyle.LEAD;
            case BYLINE: return ReaderParagraphStyle.BYLINE;
            case QUOTE: return ReaderParagraphStyle.QUOTE;
            case CAPTION: return ReaderParagraphStyle.CAPTION;
            case VIGNETTE: return ReaderParagraphStyle.VIGNETTE;
            // BODY, INVALID and any type not listed above all map to body text.
            default: return ReaderParagraphStyle.BODY;
        }
    }

    @Override
    public View getView(Context context) {
        if (textView == null) {
            textView = new ReaderTextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setSpanned(spanned);
            textView.setParagraphIndex(getParagraphIndex());
        }
        return textView;
    }

    @Override
    public void forEachTextView(Context context, OnTextViewCallback callback) {
        // Makes sure textView exists before it is passed to the callback.
        getView(context);
        callback.onTextView(0, spanned, getParagraphStyle(), textView);
    }

    @Override
    public void forEachMarginView(Context context, OnMarginViewCallback callback) {
        callback.onView(0, getView(context));
    }

    @Override
    public String toString() {
        // toString has no context argument, so the application's context is used.
        return "[" + getParagraphIndex() + "] " + getConcatenatedText(SyneniaReaderApplication.getContext()).toString();
    }
}
