/*
 * Shows the reader's text settings dialog and stores its choices: text size, line spacing, line
 * width, font, colour display mode and text-to-speech. Each setting control saves its value (most
 * in the default SharedPreferences, the font through Preferences). It then queues a
 * ReaderTextSettingsChangedEvent on the EventBus, and getValues rebuilds that event's payload from
 * the same stored values, so listeners always see what was saved. The dialog's colours come from a
 * ThemedDisplayMode, which pairs the theme's button colours with the stored display mode, and they
 * are recomputed when either changes. The view binding exists only between onViewCreated and
 * onDestroyView. Most public static methods take the fragment as a parameter and forward to its
 * private members.
 */
package se.synenia.media.reader.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;

import java.util.Arrays;
import java.util.List;

import org.koin.android.compat.ViewModelCompat;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.databinding.DialogReaderTextSettingsBinding;
import se.synenia.media.reader.databinding.FontButtonLayoutBinding;
import se.synenia.media.reader.event.ReaderTextSettingsChangedEvent;
import se.synenia.media.reader.model.AppDisplayMode;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.DisplayMode.ColorType;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.model.ThemedDisplayMode;
import se.synenia.media.reader.screens.voiceselect.VoiceSelectActivity;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.ui.ThemeViewModel;
import se.synenia.media.reader.utils.ArticleFonts;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.color.ThemeConfig;
import se.synenia.tts.TtsService;
import se.synenia.tts.Voice;

import unnamed.DebugLog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.FontLoader;
import autodispose2.AutoDispose;
import unnamed.CloseableUtils;
import unnamed.LifecycleScopeProvider;
import unnamed.CurrentVoice;
import unnamed.TtsManager;
import unnamed.ReaderSettingsDialogCallback;
import unnamed.TypefaceLoader;
import unnamed.ColorResources;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx3.RxConvertKt;
import kotlin.Lazy;

public class ReaderSettingsDialog extends DialogFragment {

    public static final String TAG = ReaderSettingsDialog.class.getSimpleName();

    /**
     * Line spacing is a multiplier kept within 1 to 3 and moved in steps of 0.1; the indicator
     * shows it as a percentage, so 1.3 reads 130%.
     */
    private static final float LINESPACING_MIN = 1f;
    private static final float LINESPACING_MAX = 3f;
    private static final float LINESPACING_DEFAULT = 1f;
    private static final float LINESPACING_STEP = .1f;

    private static final String SETTING_FONT = "font";

    @Deprecated
    private static final String SETTING_TEXT_SIZE = "text_size";

    /**
     * Preference keys; the static getters read the same keys the setters write, so values stored
     * under a renamed key are no longer read and the defaults apply instead.
     */
    private static final String SETTING_TTSENABLED = "tts_enabled";
    private static final String SETTING_TEXT_SIZE_FACTOR = "text_size_factor";
    private static final String SETTING_LINE_SPACING = "line_spacing";
    private static final String SETTING_LINE_WIDTH = "line_width";
    private static final String SETTING_DISPLAY_MODE_INDEX = "display_mode_index";

    /**
     * Allowed text size factors in ascending order, which the binary search in
     * getClosestTextSizeFactorIndex depends on; the size buttons move one entry along this table
     * rather than by a fixed step.
     */
    private static final float[] textSizesFactor = {0.36f, 0.41f, 0.45f, 0.50f, 0.54f, 0.64f, 0.73f, 0.82f, 0.91f, 1f,
            1.09f, 1.27f, 1.45f, 1.64f, 1.82f, 2.09f, 2.36f, 2.64f, 2.91f, 3.27f, 3.64f, 4.09f, 4.54f, 5f, 5.45f, 6.36f,
            7.27f, 8.18f, 9.09f};

    /**
     * Entry 9 is 1f, i.e. 100%, the factor used when nothing is stored.
     */
    private static final int TEXT_SIZE_FACTOR_DEFAULT_INDEX = 9;

    /**
     * Non-null only between onViewCreated and onDestroyView; asynchronous callbacks must check it
     * before touching views.
     */
    private DialogReaderTextSettingsBinding viewBinding = null;

    /**
     * Assigned in onViewCreated and used by the instance setters; the static getters fetch the
     * default preferences themselves so they work without a dialog instance.
     */
    private SharedPreferences prefs;
    /**
     * Koin view model resolved lazily on first getValue; its theme config supplies the button
     * colours for every themed display mode.
     */
    private final Lazy themeViewModel = ViewModelCompat.viewModel(this, ThemeViewModel.class);
    /**
     * Lifetime handed to AutoDispose for the voice subscription in onResume.
     */
    protected LifecycleScopeProvider scope = LifecycleScopeProvider.from(this);

    /**
     * Which of the two panels updateTabView makes visible.
     */
    public enum ReaderSettingsTab {
        TEXT,
        THEME;
    }

    /**
     * Passing the layout id lets DialogFragment inflate the view itself; onViewCreated then only
     * binds to it.
     */
    public ReaderSettingsDialog() {
        super(R.layout.dialog_reader_text_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.ReaderSettingStyle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy and makes late callbacks see
        // null.
        viewBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current TTS voice is delivered on the main thread because the handler changes views;
        // the subscription is made on each resume and disposed through scope.
        TtsManager.getInstance().currentVoiceStream.observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(scope)
        ).subscribe(
                new ReaderSettingsDialogCallback(
                        ReaderSettingsDialog.this,
                        2
                ),
                CloseableUtils.ERROR_CONSUMER);
    }

    @Override
    public void onStart() {
        // The theme flow is turned into an Observable and reduced to its button colours, and
        // distinctUntilChanged drops repeats so identical emissions cause no restyle. The colours
        // are then mapped to a ThemedDisplayMode and delivered on the main thread. The
        // subscription is bound to the view lifecycle owner, so it ends with the view rather than
        // with the fragment.
        super.onStart();
        // Re-applies the appearance whenever the theme's button colors change
        RxConvertKt.asObservable(
                                        ((ThemeViewModel) themeViewModel.getValue()).getThemeConfig(),
                                        EmptyCoroutineContext.INSTANCE
                        ).map(ThemeConfig::getButtonColors)
                .distinctUntilChanged().map((io.reactivex.rxjava3.functions.Function<ThemeConfig.ButtonColors, ThemedDisplayMode>) new ReaderSettingsDialogCallback(
                        this,
                        0
                )).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(
                        LifecycleScopeProvider.from(getViewLifecycleOwner()))
        ).subscribe(
                new ReaderSettingsDialogCallback(
                        this,
                        1
                ),
                CloseableUtils.ERROR_CONSUMER
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding comes first because setUpView and every later update work through it.
        viewBinding = DialogReaderTextSettingsBinding.bind(view);

        // prefs must be set before setUpView, because the click handlers it installs call the
        // instance setters that use it.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

        setDialogPosition();
        setUpView(viewBinding);
    }

    public void setUpView(DialogReaderTextSettingsBinding settingsView) {
        // The app typeface is applied to every TextView in the tree, which includes buttons since
        // they extend TextView.
        final Typeface fontResource = TypefaceLoader.getTypeface(requireContext());
        forAllTextViews(settingsView.getRoot(), textView -> textView.setTypeface(fontResource));

        Context context = getContext();

        // Only in the article reader does voice availability control the switch: with no TTS
        // voices it is forced off and disabled; elsewhere it just reflects the stored flag.
        if (getActivity() instanceof ArticleReaderActivity) {
            boolean ttsAvailable = TtsService.getVoices().length != 0;
            settingsView.ttsSwitch.setChecked(ttsAvailable && isTtsEnabled(context));
            settingsView.ttsSwitch.setEnabled(ttsAvailable);
        } else {
            settingsView.ttsSwitch.setChecked(isTtsEnabled(context));
        }

        settingsView.textSizeDecrease.setOnClickListener(view -> {
            // Snaps the stored factor to its nearest table entry and steps one entry down,
            // stopping at the first; e.g. a stored 0.93 snaps to index 8 (0.91) and becomes 0.82.
            int i = getClosestTextSizeFactorIndex(getTextSizeFactor(context));
            i = Math.max(0, i - 1);
            setTextSizeFactor(settingsView, textSizesFactor[i]);
            postChangedEvent();
        });

        settingsView.textSizeIncrease.setOnClickListener(view -> {
            // Same snapping, one entry up and capped at the last entry, 9.09.
            int i = getClosestTextSizeFactorIndex(getTextSizeFactor(context));
            i = Math.min(textSizesFactor.length - 1, i + 1);
            setTextSizeFactor(settingsView, textSizesFactor[i]);
            postChangedEvent();
        });

        settingsView.lineHeightDecrease.setOnClickListener(view -> {
            // setLineSpacing clamps, so pressing this at 1.0 stores 1.0 again instead of 0.9.
            setLineSpacing(settingsView, getLineSpacing(context) - LINESPACING_STEP);
            postChangedEvent();
        });

        settingsView.lineHeightIncrease.setOnClickListener(view -> {
            setLineSpacing(settingsView, getLineSpacing(context) + LINESPACING_STEP);
            postChangedEvent();
        });

        settingsView.lineWidthDecrease.setOnClickListener(view -> {
            // Line width moves in steps of 5 percent and setLineWidth clamps it to 10..100, so
            // from the default 80 it takes four presses to reach 100.
            setLineWidth(settingsView, getLineWidth(context) - 5);
            postChangedEvent();
        });

        settingsView.lineWidthIncrease.setOnClickListener(view -> {
            setLineWidth(settingsView, getLineWidth(context) + 5);
            postChangedEvent();
        });

        TalkbackManagerKt.applyTabRole(settingsView.settingTabButtonText);
        TalkbackManagerKt.applyTabRole(settingsView.settingTabButtonTheme);
        // Starts on the text tab; this call also sets both tab content descriptions for screen
        // readers.
        updateTabView(settingsView, ReaderSettingsTab.TEXT);

        settingsView.settingTabButtonText.setOnClickListener(
                view -> updateTabView(settingsView, ReaderSettingsTab.TEXT));
        settingsView.settingTabButtonTheme.setOnClickListener(
                view -> updateTabView(settingsView, ReaderSettingsTab.THEME));

        // Escape on either tab button closes the dialog.
        setupAccessibilityCloseListener(settingsView.settingTabButtonText, settingsView.settingTabButtonTheme);

        settingsView.ttsSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // postChangedEvent re-reads every setting from preferences, so the event
                    // reflects the switch only once setTtsEnabled below has stored it.
                    Dispatch.async.main(this::postChangedEvent);
                    setTtsEnabled(isChecked);
                });

        int displayModeIndex = getDisplayModeIndex(requireContext());

        // Each mode button is painted in that mode's own background and foreground colours, so the
        // swatches preview every mode whichever one is current.
        for (DisplayMode mode : AppDisplayMode.getEntries()) {
            MaterialButton materialButton = settingsView.getRoot().findViewById(mode.getButtonId());
            updateButtonBackground(materialButton, mode.getColor(ColorType.backgroundColor, requireContext()));
            materialButton.setTypeface(fontResource);
            materialButton.setTextColor(mode.getColor(ColorType.foregroundColor, requireContext()));
            materialButton.setContentDescription(
                    getString(se.synenia.media.reader.base.R.string.reader_color) + " " + getString(
                            mode.getNameRef()));
        }

        // The saved mode is checked before the listener below is attached, so restoring it neither
        // writes preferences nor posts an event.
        DisplayMode displayMode = AppDisplayMode.fromIndex(displayModeIndex);
        if (displayMode != null) {
            settingsView.displayModeContainer.check(displayMode.getButtonId());
        }

        settingsView.displayModeContainer.addOnButtonCheckedListener(
                (group, checkedId, isChecked) -> {
                    // The toggle group also reports the previously checked button being unchecked;
                    // only the newly checked one is acted on.
                    if (isChecked) {
                        DisplayMode newDisplayMode = AppDisplayMode.fromButtonId(checkedId);
                        if (newDisplayMode != null) {
                            setDisplayModeIndex(settingsView, newDisplayMode.getIndex());
                            postChangedEvent();
                        } else {
                            // An id that maps to no display mode is logged and otherwise ignored.
                            DebugLog.warn(new Object[]{checkedId});
                        }
                    }
                });

        final Typeface typeface = TypefaceLoader.getTypeface(requireContext());
        settingsView.ttsLabel.setTypeface(typeface);
        settingsView.ttsVoiceLabel.setTypeface(typeface);

        // The change-voice link is shown only when the app variant enables the voice selection
        // page.
        if (AppVariantConfigProvider.INSTANCE.getConfig().getShowVoiceSelectPage()) {
            settingsView.changeVoiceButton.setVisibility(View.VISIBLE);
        } else {
            settingsView.changeVoiceButton.setVisibility(View.GONE);
        }

        // The link's first colouring uses the stored mode; later changes come through
        // updateAppearance.
        updateChangeVoiceButton(settingsView, getThemedDisplayMode());
        settingsView.changeVoiceButton.setOnClickListener(view -> openTtsSettings());

        settingsView.ttsVoiceButton.setTypeface(typeface);

        // The indicators are filled from stored values before any button is pressed.
        updateIndicators(settingsView);
        setUpFontButtons(settingsView);
    }

    private void setUpFontButtons(DialogReaderTextSettingsBinding settingsView) {
        // Names and font resource ids come from two parallel resource arrays; the loop is driven
        // by the names, so entry i of each must describe the same font.
        List<String> fontNames = getFontFamilyNames();
        TypedArray fontIds = getFontFamilyIds();

        for (int i = 0; i < fontNames.size(); i++) {
            FontButtonLayoutBinding binding = FontButtonLayoutBinding.inflate(getLayoutInflater(), settingsView.fontButtonsContainer, false);
            // The tag records the font's position in the arrays.
            binding.getRoot().setTag(i);

            String fontName = fontNames.get(i);
            binding.fontSelectText.setText(fontName);
            // getResourceId returns 0 when entry i holds no resource.
            binding.fontSelectButton.setTypeface(FontLoader.getFont(requireContext(), fontIds.getResourceId(i, 0)));
            binding.fontSelectButton.setContentDescription(getString(se.synenia.media.reader.base.R.string.change_font_to, fontName));

            // Copy of the loop index, because the lambda needs an effectively final value.
            int finalI = i;
            binding.fontSelectButton.setOnClickListener(view -> {
                ThemedDisplayMode themedDisplayMode = getThemedDisplayMode();
                // The click stores the index and highlights this button at once. It then restyles
                // every font button, so the previous choice loses its highlight and the
                // descriptions mark the new one.
                Preferences.setFontIndex(finalI);
                updateSelectableButtonAppearance(true, themedDisplayMode, binding.fontSelectButton);
                updateFontButtons(settingsView, themedDisplayMode, finalI);
                postChangedEvent();
            });

            settingsView.fontButtonsContainer.addView(binding.getRoot());
            // A 5dp end margin separates the buttons; the last one gets none, so the row has no
            // trailing gap.
            if (i < fontNames.size() - 1) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
                params.setMarginEnd(ViewUtils.dpToPx(5));
                binding.getRoot().setLayoutParams(params);
            }
        }
    }

    /**
     * Callback that forAllTextViews calls once per TextView it finds.
     */
    public interface OnTextView {
        void onTextView(TextView textView);
    }

    /**
     * Depth-first walk: each TextView is handed to the callback, and any other ViewGroup is
     * searched recursively.
     */
    private void forAllTextViews(ViewGroup viewGroup, OnTextView onTextView) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                onTextView.onTextView((TextView) child);
            } else if (child instanceof ViewGroup) {
                forAllTextViews((ViewGroup) child, onTextView);
            }
        }
    }

    /**
     * Static, so the reader can read the current settings without a dialog. Line width is stored
     * as a whole percent and returned as a fraction, e.g. 80 becomes 0.8.
     */
    public static ReaderSettingsValues getValues(Context context) {
        AppDisplayMode displayMode = getDisplayMode(context);

        return new ReaderSettingsValues(
                getTextSizeFactor(context),
                getLineSpacing(context),
                getLineWidth(context) / 100f,
                displayMode,
                isTtsEnabled(context),
                ArticleFonts.getCurrentTypeface()
        );
    }


    //*******************************************
    // Get Settings
    //*******************************************

    private static float getTextSizeFactor(Context context) {
        // Defaults to 1f, the table entry at TEXT_SIZE_FACTOR_DEFAULT_INDEX.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(SETTING_TEXT_SIZE_FACTOR, textSizesFactor[TEXT_SIZE_FACTOR_DEFAULT_INDEX]);
    }

    private static float getLineSpacing(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(SETTING_LINE_SPACING, LINESPACING_DEFAULT);
    }

    private static int getLineWidth(Context context) {
        // Line width is a whole percent, 80 when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(SETTING_LINE_WIDTH, 80);
    }

    private TypedArray getFontFamilyIds() {
        // Resource ids of the article fonts, read by position alongside getFontFamilyNames.
        TypedArray fontArray = requireContext().getResources().obtainTypedArray(R.array.font_article_ids);
        return fontArray;
    }

    private List<String> getFontFamilyNames() {
        String[] fontNames = requireContext().getResources().getStringArray(R.array.font_article_display_names);
        return Arrays.asList(fontNames);
    }

    private static AppDisplayMode getDisplayMode(Context context) {
        // Resolves the stored index to a mode; the result is whatever fromIndex gives for that
        // index.
        return AppDisplayMode.fromIndex(getDisplayModeIndex(context));
    }

    private static int getDisplayModeIndex(Context context) {
        // Falls back to the NORMAL mode's index when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(SETTING_DISPLAY_MODE_INDEX, AppDisplayMode.NORMAL.getIndex());
    }

    private static boolean isTtsEnabled(Context context) {
        // Falls back to the app variant's default until the user has toggled the switch.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SETTING_TTSENABLED, AppVariantConfigProvider.INSTANCE.getConfig().isTtsEnabledByDefault());
    }

    private ThemeConfig.ButtonColors getButtonColors() {
        // Reads the theme config's current value at call time rather than subscribing, so it
        // reflects whatever the view model holds when an update runs.
        ThemeConfig themeConfig = (ThemeConfig) ((ThemeViewModel) themeViewModel.getValue()).getThemeConfig().getValue();
        return themeConfig.getButtonColors();
    }

    private ThemedDisplayMode getThemedDisplayMode(ThemeConfig.ButtonColors buttonColors, AppDisplayMode displayMode) {
        // Pairs theme button colours with a display mode; the result is passed wherever a
        // DisplayMode is expected.
        return new ThemedDisplayMode(buttonColors, displayMode);
    }

    private ThemedDisplayMode getThemedDisplayMode() {
        // Uses the stored display mode with the current button colours.
        return getThemedDisplayMode(getButtonColors(), getDisplayMode(requireContext()));
    }


    //*******************************************
    // Set Settings
    //*******************************************
    private void setTextSizeFactor(DialogReaderTextSettingsBinding settingsView, float value) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // getTextSizeFactor sees the new factor immediately.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(SETTING_TEXT_SIZE_FACTOR, value);
        edit.apply();
        updateTextSizeIndicator(settingsView, value);
    }

    private void setLineSpacing(DialogReaderTextSettingsBinding settingsView, float value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Clamps to 1..3. Adding 0.1 again and again can drift (e.g. 1.3000001), which the
        // indicator hides by rounding.
        if (value < LINESPACING_MIN) {
            value = LINESPACING_MIN;
        }

        if (value > LINESPACING_MAX) {
            value = LINESPACING_MAX;
        }

        edit.putFloat(SETTING_LINE_SPACING, value);
        edit.apply();
        updateLineSpacingIndicator(settingsView, value);
    }

    /**
     * Inclusive clamp: values below min give min, values above max give max, e.g. clamp(105, 10,
     * 100) is 100.
     */
    private int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }

        return value > max ? max : value;
    }

    private void setLineWidth(DialogReaderTextSettingsBinding settingsView, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Keeps the width between 10 and 100 percent.
        value = clamp(value, 10, 100);

        edit.putInt(SETTING_LINE_WIDTH, value);
        edit.apply();
        updateLineWidthIndicator(settingsView, value);
    }

    private void setDisplayModeIndex(DialogReaderTextSettingsBinding settingsView, int index) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(SETTING_DISPLAY_MODE_INDEX, index);
        edit.apply();
        // Restyles the whole dialog for the new mode, using the current theme button colours.
        updateAppearance(settingsView, getThemedDisplayMode(getButtonColors(), AppDisplayMode.fromIndex(index)));
    }

    private void setTtsEnabled(boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(SETTING_TTSENABLED, value);
        edit.apply();
    }

    //*******************************************
    // Update views
    //*******************************************
    private void updateIndicators(DialogReaderTextSettingsBinding settingsView) {
        // Fills all three indicators from stored values.
        Context context = requireContext();
        updateTextSizeIndicator(settingsView, getTextSizeFactor(context));
        updateLineSpacingIndicator(settingsView, getLineSpacing(context));
        updateLineWidthIndicator(settingsView, getLineWidth(context));
    }

    private void updateTextSizeIndicator(DialogReaderTextSettingsBinding settingsView, float textSizeFactor) {
        // The factor becomes a rounded percent, e.g. 1.09 gives 109% and 0.36 gives 36%; the same
        // label is appended to the accessibility text.
        String textSizeLabel = (Math.round(textSizeFactor * 100F)) + "%";
        settingsView.textSizeIndicator.setText(textSizeLabel);
        settingsView.textSizeIndicator.setContentDescription(getString(se.synenia.media.reader.base.R.string.reader_text_size) + textSizeLabel);
    }

    private void updateLineWidthIndicator(DialogReaderTextSettingsBinding settingsView, int lineWidth) {
        // The stored int is already a percent, so it is shown unchanged.
        String textSizeLabel = (lineWidth) + "%";
        settingsView.lineWidthIndicator.setText(textSizeLabel);
        settingsView.lineWidthIndicator.setContentDescription(getString(se.synenia.media.reader.base.R.string.reader_line_width) + textSizeLabel);
    }

    private void updateLineSpacingIndicator(DialogReaderTextSettingsBinding settingsView, float lineSpacing) {
        // Rounds to one decimal first and then scales by ten, so 1.3000001 becomes 13 and then
        // 130%.
        String lineSpacingLabel =
                (int) (Math.round(lineSpacing * 10.0) * 10L) + "%";
        settingsView.lineHeightIndicator.setText(lineSpacingLabel);
        settingsView.lineHeightIndicator.setContentDescription(
                getString(se.synenia.media.reader.base.R.string.reader_line_spacing) + lineSpacingLabel);
    }

    public void updateDisplayModeView(DialogReaderTextSettingsBinding settingsView, DisplayMode displayMode, boolean isCurrentDisplayMode) {
        // Paints one mode swatch: only the current mode gets its accent border colour as stroke,
        // the others a transparent stroke.
        MaterialButton modeButton = settingsView.getRoot().findViewById(displayMode.getButtonId());
        int buttonColor = displayMode.getColor(ColorType.backgroundColor, requireContext());
        updateButtonBackground(modeButton, buttonColor);

        if (isCurrentDisplayMode) {
            modeButton.setStrokeColor(ColorStateList.valueOf(
                    displayMode.getColor(ColorType.accentBorderColor, requireContext())));
        } else {
            modeButton.setStrokeColor(ColorStateList.valueOf(Color.TRANSPARENT));
        }
    }

    /**
     * This and the static entry points below take the fragment explicitly and forward to its
     * members.
     */
    public static void updateDisplayModes(ReaderSettingsDialog fragment, DialogReaderTextSettingsBinding settingsView) {
        fragment.updateDisplayModeButtons(settingsView);
    }

    public static boolean onCloseKey(ReaderSettingsDialog fragment, View view, int keyCode, KeyEvent event) {
        // Closes only on an Escape key-down and returns true to consume it; every other key passes
        // through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ESCAPE) {
            fragment.dismiss();
            return true;
        }

        return false;
    }

    private void updateDisplayModeButtons(DialogReaderTextSettingsBinding settingsView) {
        // Each swatch is coloured from its mode combined with the current button colours, and only
        // the stored mode is outlined.
        AppDisplayMode currentDisplayMode = getDisplayMode(getContext());

        for (AppDisplayMode displayMode : AppDisplayMode.getEntries()) {
            updateDisplayModeView(settingsView, getThemedDisplayMode(getButtonColors(), displayMode), currentDisplayMode == displayMode);
        }
    }

    private void updateFontButtons(DialogReaderTextSettingsBinding settingsView, DisplayMode displayMode, int selectedIndex) {
        for (int i = 0; i < settingsView.fontButtonsContainer.getChildCount(); i++) {
            // Rebinding each child gives access to its button and label without keeping references
            // to them.
            FontButtonLayoutBinding childBinding = FontButtonLayoutBinding.bind(settingsView.fontButtonsContainer.getChildAt(i));

            // The selected font's description is wrapped in accessibility_selected_x so screen
            // readers announce it as selected.
            boolean selected = i == selectedIndex;
            String fontContentDescription = getString(se.synenia.media.reader.base.R.string.change_font_to, childBinding.fontSelectText.getText());
            if (selected) {
                childBinding.fontSelectButton.setContentDescription(getString(se.synenia.media.reader.base.R.string.accessibility_selected_x, fontContentDescription));
            } else {
                childBinding.fontSelectButton.setContentDescription(fontContentDescription);
            }
            updateSelectableButtonAppearance(selected, displayMode, childBinding.fontSelectButton);
            // Font names take the mode's foreground colour whether selected or not.
            childBinding.fontSelectText.setTextColor(displayMode.getColor(ColorType.foregroundColor, requireContext()));
        }
    }

    private void updateSelectableButtonAppearance(boolean selected, DisplayMode displayMode, MaterialButton button) {
        // Colours are resolved through the button's own context.
        Context context = button.getContext();
        // A selected button gets the accent background with its complementary text colour;
        // otherwise the bar background with normal foreground text.
        if (selected) {
            updateButtonBackground(button, displayMode.getColor(ColorType.accentColor, context));
            button.setTextColor(displayMode.getColor(ColorType.accentComplementaryColor, context));
        } else {
            updateButtonBackground(button, displayMode.getColor(ColorType.barBackgroundColor, context));
            button.setTextColor(displayMode.getColor(ColorType.foregroundColor, context));
        }
    }

    private void updateTabView(DialogReaderTextSettingsBinding binding, ReaderSettingsTab activeTab) {
        switch (activeTab) {
            case TEXT: {
                // The indicators fade over 150 ms, while the containers switch visibility at once.
                binding.settingTabIndicatorText.animate().alpha(1.0f).setDuration(150);
                binding.settingTabIndicatorTheme.animate().alpha(0.0f).setDuration(150);
                binding.settingTabContainerTheme.setVisibility(View.GONE);
                binding.settingTabContainerText.setVisibility(View.VISIBLE);
                binding.settingTabButtonText.setContentDescription(getString(se.synenia.media.reader.base.R.string.accessibility_selected_x, getString(se.synenia.media.reader.base.R.string.text_setting_tab_text)));
                binding.settingTabButtonTheme.setContentDescription(getString(se.synenia.media.reader.base.R.string.text_setting_tab_theme));
                break;
            }
            case THEME: {
                binding.settingTabIndicatorText.animate().alpha(0.0f).setDuration(150);
                binding.settingTabIndicatorTheme.animate().alpha(1.0f).setDuration(150);
                binding.settingTabContainerText.setVisibility(View.GONE);
                binding.settingTabContainerTheme.setVisibility(View.VISIBLE);
                // The swatch refresh is posted to the button's message queue, so it runs after
                // this switch has made the theme container visible.
                binding.settingTabButtonTheme.post(() -> updateDisplayModeButtons(binding));
                binding.settingTabButtonTheme.setContentDescription(getString(se.synenia.media.reader.base.R.string.accessibility_selected_x, getString(se.synenia.media.reader.base.R.string.text_setting_tab_theme)));
                binding.settingTabButtonText.setContentDescription(getString(se.synenia.media.reader.base.R.string.text_setting_tab_text));
                break;
            }
        }
    }

    private void updateAppearance(DialogReaderTextSettingsBinding settingsView, DisplayMode displayMode) {
        // Applies the given mode to every part of the dialog; called when the display mode or the
        // theme's button colours change.
        settingsView.settingDialogContainer.setBackgroundColor(displayMode.getColor(ColorType.dialogBackgroundColor, requireContext()));

        settingsView.settingTabButtonText.setBackground(tabBackground(displayMode));
        int tabForegroundColor = displayMode.getColor(ColorType.foregroundColor, requireContext());
        settingsView.settingTabButtonText.setTextColor(tabForegroundColor);
        settingsView.settingTabButtonTheme.setBackground(tabBackground(displayMode));
        settingsView.settingTabButtonTheme.setTextColor(tabForegroundColor);

        int indicatorColor = displayMode.getColor(ColorType.accentColor, requireContext());
        settingsView.settingTabIndicatorText.setBackgroundColor(indicatorColor);
        settingsView.settingTabIndicatorTheme.setBackgroundColor(indicatorColor);

        updateButtonColors(settingsView.textSizeDecrease, displayMode);
        updateButtonColors(settingsView.textSizeIncrease, displayMode);
        updateButtonColors(settingsView.lineHeightDecrease, displayMode);
        updateButtonColors(settingsView.lineHeightIncrease, displayMode);
        updateButtonColors(settingsView.lineWidthDecrease, displayMode);
        updateButtonColors(settingsView.lineWidthIncrease, displayMode);

        settingsView.textSizeIndicator.setTextColor(tabForegroundColor);
        settingsView.lineHeightIndicator.setTextColor(tabForegroundColor);
        settingsView.lineWidthIndicator.setTextColor(tabForegroundColor);

        settingsView.ttsLabel.setTextColor(tabForegroundColor);
        settingsView.ttsVoiceLabel.setTextColor(tabForegroundColor);
        settingsView.displayModeWhiteLabel.setTextColor(tabForegroundColor);
        settingsView.displayModeInvertedLabel.setTextColor(tabForegroundColor);
        settingsView.displayModeSepiaLabel.setTextColor(tabForegroundColor);

        settingsView.ttsVoiceButton.setTextColor(indicatorColor);
        // Order matters in a ColorStateList: the checked entry must come before the empty one,
        // which matches every state. A checked thumb takes the accent colour and an unchecked one
        // white.
        settingsView.ttsSwitch.setThumbTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{indicatorColor, Color.WHITE}));
        // The track uses the accent at 85% of its alpha when checked and a fixed grey otherwise.
        settingsView.ttsSwitch.setTrackTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{adjustAlpha(indicatorColor, 0.85f), Color.rgb(176, 175, 175)}));

        // Last, the swatches, font buttons and voice link are restyled for the same mode.
        updateDisplayModeButtons(settingsView);
        updateFontButtons(settingsView, displayMode, Preferences.getFontIndex());
        updateChangeVoiceButton(settingsView, displayMode);
    }

    private void updateChangeVoiceButton(DialogReaderTextSettingsBinding settingsView, DisplayMode displayMode) {
        // Masking with 0xFFFFFF drops the alpha byte so the colour fits the six-digit HTML form,
        // e.g. 0xFF336699 becomes #336699. The string resource embeds it, and fromHtml renders the
        // result.
        String htmlColor = String.format("#%06X",
                (0xFFFFFF & displayMode.getColor(ColorType.accentColor, requireContext())));
        String htmlText = getString(se.synenia.media.reader.base.R.string.open_settings_to_change_voice, htmlColor);
        settingsView.changeVoiceButton.setText(HtmlKt.fromHtml(htmlText));
        settingsView.changeVoiceButton.setTextColor(displayMode.getColor(ColorType.foregroundColor, requireContext()));
    }

    private void updateCurrentVoice(Voice voice) {
        // Voice emissions can arrive after the view is gone.
        if (viewBinding == null) {
            return;
        }

        FragmentActivity activity = getActivity();

        // The voice button stays interactive when no voice is known, or when the voice is a system
        // voice and an activity is attached, and tapping it opens the TTS modal. Any other voice
        // turns it into a grey label that is neither clickable nor focusable.
        if (voice == null || (voice.isSystemVoice() && activity != null)) {
            viewBinding.ttsVoiceButton.setOnClickListener(
                    v -> showTtsModal(activity, v));
            viewBinding.ttsVoiceButton.setClickable(true);
            viewBinding.ttsVoiceButton.setFocusable(true);
        } else {
            viewBinding.ttsVoiceButton.setOnClickListener(null);
            viewBinding.ttsVoiceButton.setTextColor(ColorResources.getColor(requireContext(), R.color.menu_item_textcolor_light));
            viewBinding.ttsVoiceButton.setClickable(false);
            viewBinding.ttsVoiceButton.setFocusable(false);
        }

        // Shows the voice's name, or the generic button label when there is no voice.
        if (voice != null) {
            viewBinding.ttsVoiceButton.setText(voice.getName());
        } else {
            viewBinding.ttsVoiceButton.setText(se.synenia.media.reader.base.R.string.tts_voice_button);
        }
    }

    /**
     * Binary search over the ascending table that stops once low and high are adjacent, then picks
     * the nearer of the two, with ties going to the higher index. For 0.93 the middle goes 14, 7,
     * 10, 8, 9, leaving low 8 (0.91) and high 9 (1.0); 0.02 is less than 0.07, so it returns 8.
     * Values below or above the table give the first or last index.
     */
    private static int getClosestTextSizeFactorIndex(float textSizeFactor) {
        int lowIndex = 0;
        int highIndex = textSizesFactor.length - 1;

        while (lowIndex < (highIndex - 1)) {
            int middleIndex = (lowIndex + highIndex) / 2;
            float scaleFactor = ReaderSettingsDialog.textSizesFactor[middleIndex];

            if (textSizeFactor < scaleFactor) {
                highIndex = middleIndex;
            } else if (textSizeFactor > scaleFactor) {
                lowIndex = middleIndex;
            } else {
                // An exact hit on a middle entry returns at once; exact values at low or high are
                // found below with distance zero.
                return middleIndex;
            }
        }
        Float text_size_low = ReaderSettingsDialog.textSizesFactor[lowIndex];
        Float text_size_high = ReaderSettingsDialog.textSizesFactor[highIndex];
        if (Math.abs(textSizeFactor - text_size_low) < Math.abs(textSizeFactor - text_size_high)) {
            return lowIndex;
        } else {
            return highIndex;
        }
    }

    private void setupAccessibilityCloseListener(View textTabButton, View themeTabButton) {
        // Same Escape handling as onCloseKey, bound to this instance.
        View.OnKeyListener listener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ESCAPE) {
                dismiss();
                return true;
            }
            return false;
        };
        themeTabButton.setOnKeyListener(listener);
        textTabButton.setOnKeyListener(listener);
    }

    private StateListDrawable tabBackground(DisplayMode theme) {
        // Tab background: a slightly shifted colour while focused, the bar colour otherwise.
        int baseColor = theme.getColor(ColorType.barBackgroundColor, requireContext());
        int focusedColor = createFocusColor(baseColor);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused}, // Focused state
                new int[]{}                              // Default state
        };
        int[] colors = new int[]{
                focusedColor,
                baseColor
        };

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The focused state is added first, because StateListDrawable uses the first matching
        // entry and the empty set matches everything.
        stateListDrawable.addState(states[0], new ColorDrawable(colors[0]));
        stateListDrawable.addState(states[1], new ColorDrawable(colors[1]));

        return stateListDrawable;
    }

    private int createFocusColor(int baseColor) {
        int alpha = Color.alpha(baseColor);
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);

        // The standard luma weights judge brightness, and each channel is then moved 20 towards
        // the opposite end, clamped to 0..255, keeping alpha. White (255,255,255) has brightness
        // 255 and becomes 235,235,235; black becomes 20,20,20.
        double brightness = (0.299 * red + 0.587 * green + 0.114 * blue);
        int focusRed = brightness < 128 ?
                Math.min(red + 20, 255) :
                Math.max(red - 20, 0);

        int focusGreen = brightness < 128 ?
                Math.min(green + 20, 255) :
                Math.max(green - 20, 0);

        int focusBlue = brightness < 128 ?
                Math.min(blue + 20, 255) :
                Math.max(blue - 20, 0);

        return Color.argb(alpha, focusRed, focusGreen, focusBlue);
    }

    private void updateButtonColors(ImageButton button, DisplayMode displayMode) {
        // Same focus scheme as the tabs; the icon is then tinted with the foreground colour.
        int backgroundColor = displayMode.getColor(ColorType.barBackgroundColor, requireContext());
        int focusColor = createFocusColor(backgroundColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[]{android.R.attr.state_focused},
                new ColorDrawable(focusColor)
        );
        stateListDrawable.addState(
                new int[]{},
                new ColorDrawable(backgroundColor)
        );
        button.setBackground(stateListDrawable);

        int foregroundColor = displayMode.getColor(ColorType.foregroundColor, requireContext());
        // getDrawable may return null, which tintDrawable passes straight back.
        button.setImageDrawable(tintDrawable(button.getDrawable(), foregroundColor));
    }

    private void updateButtonBackground(MaterialButton button, int buttonColor) {
        button.setBackgroundColor(buttonColor);
        // The ripple is grey in every mode.
        button.setRippleColor(ColorStateList.valueOf(Color.GRAY));
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // A button without a drawable keeps none.
        if (drawable == null) return null;

        // Wraps, tints and then unwraps, handing back the underlying drawable with the tint
        // applied.
        Drawable result = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(result, color);
        return DrawableCompat.unwrap(result);
    }

    public static int adjustAlpha(int color, float factor) {
        // Scales only the alpha, with rounding; e.g. alpha 255 times 0.85 is 216.75, which rounds
        // to 217.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    private void postChangedEvent() {
        // Settings are re-read when the queued task runs, so the event carries whatever is stored
        // at that moment, not the values at click time.
        Dispatch.async.main(() -> {
            ReaderSettingsValues values = getValues(getContext());
            EventBus.getDefault().post(new ReaderTextSettingsChangedEvent(values));
        });
    }

    public static void showTtsModal(FragmentActivity activity, View v) {
        // Opens the TTS modal over the given activity.
        new TtsModalDialog().show(activity);
    }

    private void setDialogPosition() {
        // Tapping outside closes the dialog; the window is anchored top-centre with a custom
        // animation.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // windowAnimations is set on the live attributes object, and setAttributes re-applies
        // those attributes so the window picks up the change.
        window.getAttributes().windowAnimations = R.style.dialog_animation;

        final WindowManager.LayoutParams winParams = window.getAttributes();
        window.setAttributes(winParams);
    }

    public static void applyAppearance(ReaderSettingsDialog fragment, ThemedDisplayMode themedDisplayMode) {
        // Does nothing once the view is gone, since appearance updates arrive asynchronously.
        DialogReaderTextSettingsBinding settingsView = fragment.viewBinding;
        if (settingsView != null) {
            fragment.updateAppearance(settingsView, themedDisplayMode);
        }
    }

    public static void onTextTabClick(ReaderSettingsDialog fragment, DialogReaderTextSettingsBinding settingsView, View view) {
        fragment.updateTabView(settingsView, ReaderSettingsTab.TEXT);
    }

    public static void onThemeTabClick(ReaderSettingsDialog fragment, DialogReaderTextSettingsBinding settingsView, View view) {
        fragment.updateTabView(settingsView, ReaderSettingsTab.THEME);
    }

    /**
     * Pairs the given button colours with the stored display mode.
     */
    public static ThemedDisplayMode resolveThemedDisplayMode(ReaderSettingsDialog fragment, ThemeConfig.ButtonColors buttonColors) {
        return fragment.getThemedDisplayMode(buttonColors, getDisplayMode(fragment.requireContext()));
    }

    public static void onVoiceChanged(ReaderSettingsDialog fragment, CurrentVoice voiceChangeEvent) {
        // Passes the emitted voice, possibly null, to updateCurrentVoice.
        fragment.updateCurrentVoice(voiceChangeEvent.voice);
    }

    public static void onChangeVoiceClick(ReaderSettingsDialog fragment, View view) {
        fragment.openTtsSettings();
    }

    private void openTtsSettings() {
        // Starts the voice selection screen as a new activity.
        Intent intent = new Intent(getContext(), VoiceSelectActivity.class);
        startActivity(intent);
    }

    /**
     * This and the following static handlers mirror the click lambdas in setUpView, with the same
     * snapping, clamping and event posting.
     */
    public static void onTextSizeDecrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        int i = getClosestTextSizeFactorIndex(getTextSizeFactor(context));
        i = Math.max(0, i - 1);
        fragment.setTextSizeFactor(settingsView, textSizesFactor[i]);
        fragment.postChangedEvent();
    }

    public static void onTextSizeIncrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        int i = getClosestTextSizeFactorIndex(getTextSizeFactor(context));
        i = Math.min(textSizesFactor.length - 1, i + 1);
        fragment.setTextSizeFactor(settingsView, textSizesFactor[i]);
        fragment.postChangedEvent();
    }

    public static void onLineSpacingDecrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        fragment.setLineSpacing(settingsView, getLineSpacing(context) - LINESPACING_STEP);
        fragment.postChangedEvent();
    }

    public static void onLineSpacingIncrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        fragment.setLineSpacing(settingsView, getLineSpacing(context) + LINESPACING_STEP);
        fragment.postChangedEvent();
    }

    public static void onLineWidthDecrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        fragment.setLineWidth(settingsView, getLineWidth(context) - 5);
        fragment.postChangedEvent();
    }

    public static void onLineWidthIncrease(Context context, View view, DialogReaderTextSettingsBinding settingsView, ReaderSettingsDialog fragment) {
        fragment.setLineWidth(settingsView, getLineWidth(context) + 5);
        fragment.postChangedEvent();
    }

    public static void onTtsSwitchChanged(ReaderSettingsDialog fragment, CompoundButton buttonView, boolean isChecked) {
        // Same as the switch listener in setUpView: the event is queued and the value is stored
        // right after.
        Dispatch.async.main(fragment::postChangedEvent);
        fragment.setTtsEnabled(isChecked);
    }

    public static void publishChangedEvent(ReaderSettingsDialog fragment) {
        // Unlike postChangedEvent, this posts at once on the calling thread.
        ReaderSettingsValues values = getValues(fragment.getContext());
        EventBus.getDefault().post(new ReaderTextSettingsChangedEvent(values));
    }

    public static void onSettingsChanged(ReaderSettingsDialog fragment) {
        // Forwards to the queued variant.
        fragment.postChangedEvent();
    }
}
