/*
 * Renders a vignette paragraph: the HTML content becomes a styled Spanned with adjusted
 * superscripts and subscripts, shown in an inflated layout that holds a text view and an
 * underline. getView inflates that layout once and caches the binding. applySettings and
 * setParagraphSpacing use the binding directly, so getView must run before them, while the forEach
 * methods call getView themselves. Lead spacing goes on the text's top margin and tail spacing on
 * the underline's bottom margin.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.databinding.DocumentFragmentVignetteBinding;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.model.ReaderSettingsValues;

class FragmentVignette extends DocumentFragment {
    private final Spanned spanned;
    private final ViewGroup root;

    private DocumentFragmentVignetteBinding binding = null;

    public FragmentVignette(String htmlContent, int paragraphIndex, ViewGroup root) {
        super(paragraphIndex);
        SpannableString spanText = new SpannableString(HtmlKt.fromHtml(htmlContent));
        SuperAndSubScriptStyleAdjuster.INSTANCE.adjustSuperAndSubScriptStyle(spanText);
        spanned = spanText;
        this.root = root;
        vignette = true;
    }

    @Override
    public void applySettings(Context context, ReaderSettingsValues settings) {
        super.applySettings(context, settings);
        // Each settings change recolours the underline with the display mode's foreground colour.
        binding.underline.setBackgroundColor(settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, context));
    }

    @Override
    public void forEachMarginView(Context context, OnMarginViewCallback callback) {
        getView(context);
        // Index 0 reports the text view and index 1 reports the underline.
        callback.onView(0, binding.textView);
        callback.onView(1, binding.underline);
    }

    @Override
    public void forEachTextView(Context context, OnTextViewCallback callback) {
        getView(context);
        callback.onTextView(0, spanned, ReaderParagraphStyle.VIGNETTE, binding.textView);
    }

    @Override
    public View getView(Context context) {
        if (binding == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout attaches to root when one is given; with a null root it is inflated
            // detached.
            binding = DocumentFragmentVignetteBinding.inflate(inflater, root, root != null);
            binding.textView.setSpanned(spanned);
            binding.textView.setParagraphIndex(getParagraphIndex());
        }
        return binding.getRoot();
    }

    @Override
    public void setParagraphSpacing(Context context, int leadSpacing, int tailSpacing) {
        ViewGroup.LayoutParams textViewLayoutParams = binding.textView.getLayoutParams();
        if (textViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textViewLayoutParams;
            // The text's bottom margin is set to zero so only the underline carries tail spacing;
            // for example, lead 12 and tail 8 give the text a top margin of 12 and a bottom margin
            // of 0, and the underline a bottom margin of 8.
            lp.setMargins(lp.leftMargin, leadSpacing, lp.rightMargin, 0);
            binding.textView.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams underlineLayoutParams = binding.underline.getLayoutParams();
        if (underlineLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) underlineLayoutParams;
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, tailSpacing);
            binding.underline.setLayoutParams(lp);
        }
    }

    @Override
    public String toString() {
        // Prefixes the paragraph index, as in "[3] text", and uses the application context because
        // no context is passed in.
        return "[" + getParagraphIndex() + "] " + getConcatenatedText(SyneniaReaderApplication.getContext()).toString();
    }
}
