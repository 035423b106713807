/*
 * Parses the quote's HTML into adjusted spans in the constructor and inflates the quote layout on
 * the first getView, attaching it to the given root when there is one. Its single text view is
 * reported at index 0 with the QUOTE style. Applying settings tints the quotation mark with the
 * theme's foreground colour.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.databinding.DocumentFragmentQuoteBinding;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.model.ReaderSettingsValues;

/**
 * A quotation: its text beside a quotation mark tinted in the reader's text colour.
 */
class FragmentQuote extends DocumentFragment {
    private final Spanned spanned;
    private final ViewGroup root;

    private DocumentFragmentQuoteBinding binding = null;

    public FragmentQuote(String htmlContent, int paragraphIndex, ViewGroup root) {
        super(paragraphIndex);
        SpannableString spanText = new SpannableString(HtmlKt.fromHtml(htmlContent));
        SuperAndSubScriptStyleAdjuster.INSTANCE.adjustSuperAndSubScriptStyle(spanText);
        spanned = spanText;
        this.root = root;
    }

    /**
     * Precondition: binding is created only by getView, so the view must have been built before
     * settings are applied.
     */
    @Override
    public void applySettings(Context context, ReaderSettingsValues settings) {
        super.applySettings(context, settings);
        binding.quotationMark.setColorFilter(settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, context));
    }

    @Override
    public void forEachMarginView(Context context, OnMarginViewCallback callback) {
        callback.onView(0, getView(context));
    }

    @Override
    public void forEachTextView(Context context, OnTextViewCallback callback) {
        getView(context);
        callback.onTextView(0, spanned, ReaderParagraphStyle.QUOTE, binding.textView);
    }

    @Override
    public View getView(Context context) {
        if (binding == null) {
            // With a root, the inflated layout is attached to it at once; without one, it is
            // inflated unattached for the caller to add.
            binding = DocumentFragmentQuoteBinding.inflate(LayoutInflater.from(context), root, root != null);
            binding.textView.setSpanned(spanned);
            binding.textView.setParagraphIndex(getParagraphIndex());
        }
        return binding.getRoot();
    }
}
