/*
 * Explains how to get speech output working, using four HTML-formatted instruction texts in the
 * app typeface. One button opens the store page for the Google text-to-speech app, and another
 * opens the system text-to-speech settings. initializeCloseButton from the base class is called
 * before anything else is set up.
 */
package se.synenia.media.reader.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import se.synenia.media.reader.R;

import unnamed.BaseModalDialog;
import unnamed.TypefaceLoader;

public class TtsModalDialog extends BaseModalDialog {
    private static final String TAG = "TtsModalDialog";

    private TextView titleText = null;
    private TextView googleTtsText = null;
    private TextView settingsText = null;
    private TextView closeAppText = null;
    private Button googleTtsButton = null;
    private Button settingsButton = null;

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_tts_model, null);
        initializeCloseButton(view);
        // One regular typeface is loaded through requireContext and shared by all four text views.
        final Typeface typeface = TypefaceLoader.loadTypeface(requireContext());

        titleText = view.findViewById(R.id.title_text);
        googleTtsText = view.findViewById(R.id.google_tts_text);
        settingsText = view.findViewById(R.id.settings_text);
        closeAppText = view.findViewById(R.id.close_app_text);
        googleTtsButton = view.findViewById(R.id.google_tts_button);
        settingsButton = view.findViewById(R.id.settings_button);

        titleText.setTypeface(typeface);
        googleTtsText.setTypeface(typeface);
        settingsText.setTypeface(typeface);
        closeAppText.setTypeface(typeface);

        setTextViewHtmlText(titleText, getString(se.synenia.media.reader.base.R.string.tts_modal_dialog_title));
        setTextViewHtmlText(googleTtsText, getString(se.synenia.media.reader.base.R.string.tts_modal_dialog_download));
        setTextViewHtmlText(settingsText, getString(se.synenia.media.reader.base.R.string.tts_modal_dialog_select));
        setTextViewHtmlText(closeAppText, getString(se.synenia.media.reader.base.R.string.tts_modal_dialog_start));

        // Neither button dismisses the dialog when it launches its screen, so the instructions are
        // still showing when the user comes back.
        googleTtsButton.setOnClickListener(v -> {
            openGoogleTtsDownload(v);
        });
        settingsButton.setOnClickListener(v -> {
            openTtsSettings(v);
        });

        return view;
    }

    private void openGoogleTtsDownload(View v) {
        // An ACTION_VIEW intent for the store URL lets the system choose which app handles it,
        // such as the store app or a browser.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
        startActivity(intent);
    }

    private void openTtsSettings(View v) {
        final Intent intent = new Intent();
        // Targets the system text-to-speech settings screen by its action string alone, with no
        // data set.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        startActivity(intent);
    }
}
