package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.net.URL;

import se.synenia.media.reader.R;

/**
 * The app's modal dialogs: a top bar whose close button dismisses the dialog, the theme's font
 * on every text, and texts given as HTML.
 */
public abstract class BaseModalDialog extends BaseDialogFragment {

    protected final ScopeHolder scope = ScopeHolder.bind(this);

    @Override
    public abstract String getDialogTag();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTextViewFontDefault(view);
        initializeCloseButton(view);
    }

    /** Gives every text under view (the dialog's view) the theme's regular font. */
    public void setTextViewFontDefault(View view) {
        setRegularFont(view);
    }

    private static void setRegularFont(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(TypefaceLoader.getTypeface(view.getContext()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRegularFont(group.getChildAt(i));
            }
        }
    }

    protected void initializeCloseButton(View view) {
        View closeButton = view.findViewById(R.id.close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> dismiss());
        }
    }

    /** Shows html in textView, or hides textView when there is no text. */
    public static void setTextViewHtmlText(TextView textView, String html) {
        if (TextUtils.isEmpty(html)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** A link to url with text, for the HTML texts. */
    protected static String wrapUrl(URL url, String text) {
        return "<a href=\"" + url + "\">" + TextUtils.htmlEncode(text) + "</a>";
    }
}
