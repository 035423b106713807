/*
 * Binds the views of the reader text settings dialog to typed final fields, so callers can reach
 * each widget without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * searches the root for each required child ID in a fixed order and calls the private constructor
 * only after every lookup has succeeded. If any lookup finds nothing, no instance is built and a
 * NullPointerException naming the first missing ID is thrown, so an instance that exists has every
 * field set. The root is exposed both through getRoot and as settingDialogContainer.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot; the
 * class is final and its constructor private, so every instance comes from bind.
 */
public final class DialogReaderTextSettingsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete LinearLayout type, which narrows the
   * View return type declared by ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeVoiceButton;

  /**
   * MaterialButtonToggleGroup manages the checked state of its MaterialButton children; the three
   * display mode buttons below are looked up separately by ID, so this binding does not itself
   * confirm that they sit inside this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup displayModeContainer;

  @NonNull
  public final MaterialButton displayModeInvertedButton;

  @NonNull
  public final TextView displayModeInvertedLabel;

  @NonNull
  public final LinearLayout displayModeLabelHolder;

  @NonNull
  public final MaterialButton displayModeSepiaButton;

  @NonNull
  public final TextView displayModeSepiaLabel;

  @NonNull
  public final MaterialButton displayModeWhiteButton;

  @NonNull
  public final TextView displayModeWhiteLabel;

  @NonNull
  public final LinearLayout fontButtonsContainer;

  @NonNull
  public final HorizontalScrollView fontButtonsScrollview;

  /**
   * A ConstraintLayout Guideline is a positioning helper that is not drawn, yet it is still looked
   * up and required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageButton lineHeightDecrease;

  @NonNull
  public final ImageButton lineHeightIncrease;

  @NonNull
  public final TextView lineHeightIndicator;

  @NonNull
  public final ImageButton lineWidthDecrease;

  @NonNull
  public final ImageButton lineWidthIncrease;

  @NonNull
  public final TextView lineWidthIndicator;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout settingDialogContainer;

  @NonNull
  public final TextView settingTabButtonText;

  @NonNull
  public final TextView settingTabButtonTheme;

  @NonNull
  public final LinearLayout settingTabContainerText;

  @NonNull
  public final LinearLayout settingTabContainerTheme;

  /**
   * Declared as plain View, so callers can change only View-level properties such as visibility or
   * background without a cast.
   */
  @NonNull
  public final View settingTabIndicatorText;

  @NonNull
  public final View settingTabIndicatorTheme;

  @NonNull
  public final ImageButton textSizeDecrease;

  @NonNull
  public final ImageButton textSizeIncrease;

  @NonNull
  public final TextView textSizeIndicator;

  @NonNull
  public final TextView ttsLabel;

  @NonNull
  public final SwitchCompat ttsSwitch;

  @NonNull
  public final Button ttsVoiceButton;

  @NonNull
  public final ConstraintLayout ttsVoiceHolder;

  @NonNull
  public final TextView ttsVoiceLabel;

  @NonNull
  public final ConstraintLayout viewSelectButtons;

  /**
   * Private and reached only from bind after every lookup has succeeded, which is what lets each
   * field carry NonNull; the parameters follow the field order.
   */
  private DialogReaderTextSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeVoiceButton, @NonNull MaterialButtonToggleGroup displayModeContainer,
      @NonNull MaterialButton displayModeInvertedButton, @NonNull TextView displayModeInvertedLabel,
      @NonNull LinearLayout displayModeLabelHolder, @NonNull MaterialButton displayModeSepiaButton,
      @NonNull TextView displayModeSepiaLabel, @NonNull MaterialButton displayModeWhiteButton,
      @NonNull TextView displayModeWhiteLabel, @NonNull LinearLayout fontButtonsContainer,
      @NonNull HorizontalScrollView fontButtonsScrollview, @NonNull Guideline guideline4,
      @NonNull ImageButton lineHeightDecrease, @NonNull ImageButton lineHeightIncrease,
      @NonNull TextView lineHeightIndicator, @NonNull ImageButton lineWidthDecrease,
      @NonNull ImageButton lineWidthIncrease, @NonNull TextView lineWidthIndicator,
      @NonNull LinearLayout settingDialogContainer, @NonNull TextView settingTabButtonText,
      @NonNull TextView settingTabButtonTheme, @NonNull LinearLayout settingTabContainerText,
      @NonNull LinearLayout settingTabContainerTheme, @NonNull View settingTabIndicatorText,
      @NonNull View settingTabIndicatorTheme, @NonNull ImageButton textSizeDecrease,
      @NonNull ImageButton textSizeIncrease, @NonNull TextView textSizeIndicator,
      @NonNull TextView ttsLabel, @NonNull SwitchCompat ttsSwitch, @NonNull Button ttsVoiceButton,
      @NonNull ConstraintLayout ttsVoiceHolder, @NonNull TextView ttsVoiceLabel,
      @NonNull ConstraintLayout viewSelectButtons) {
    // Plain assignments with no checks or changes to any view, so the binding only holds
    // references that bind found.
    this.rootView = rootView;
    this.changeVoiceButton = changeVoiceButton;
    this.displayModeContainer = displayModeContainer;
    this.displayModeInvertedButton = displayModeInvertedButton;
    this.displayModeInvertedLabel = displayModeInvertedLabel;
    this.displayModeLabelHolder = displayModeLabelHolder;
    this.displayModeSepiaButton = displayModeSepiaButton;
    this.displayModeSepiaLabel = displayModeSepiaLabel;
    this.displayModeWhiteButton = displayModeWhiteButton;
    this.displayModeWhiteLabel = displayModeWhiteLabel;
    this.fontButtonsContainer = fontButtonsContainer;
    this.fontButtonsScrollview = fontButtonsScrollview;
    this.guideline4 = guideline4;
    this.lineHeightDecrease = lineHeightDecrease;
    this.lineHeightIncrease = lineHeightIncrease;
    this.lineHeightIndicator = lineHeightIndicator;
    this.lineWidthDecrease = lineWidthDecrease;
    this.lineWidthIncrease = lineWidthIncrease;
    this.lineWidthIndicator = lineWidthIndicator;
    this.settingDialogContainer = settingDialogContainer;
    this.settingTabButtonText = settingTabButtonText;
    this.settingTabButtonTheme = settingTabButtonTheme;
    this.settingTabContainerText = settingTabContainerText;
    this.settingTabContainerTheme = settingTabContainerTheme;
    this.settingTabIndicatorText = settingTabIndicatorText;
    this.settingTabIndicatorTheme = settingTabIndicatorTheme;
    this.textSizeDecrease = textSizeDecrease;
    this.textSizeIncrease = textSizeIncrease;
    this.textSizeIndicator = textSizeIndicator;
    this.ttsLabel = ttsLabel;
    this.ttsSwitch = ttsSwitch;
    this.ttsVoiceButton = ttsVoiceButton;
    this.ttsVoiceHolder = ttsVoiceHolder;
    this.ttsVoiceLabel = ttsVoiceLabel;
    this.viewSelectButtons = viewSelectButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout_ attributes are not resolved
   * against any container; the caller adds the returned root wherever it is needed.
   */
  @NonNull
  public static DialogReaderTextSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds. When attachToParent is true,
   * parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static DialogReaderTextSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true: passing parent
    // still lets it build layout parameters matching the parent's type, and returning the inflated
    // view rather than parent requires attaching separately below.
    View root = inflater.inflate(R.layout.dialog_reader_text_settings, parent, false);
    // addView with no index appends root after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required ID fails the same way whether it
    // was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Looks up each required child in declaration order and stops at the first null. For example, if
   * the layout lacks line_height_increase, every lookup through line_height_decrease succeeds, id
   * is then set to line_height_increase, the lookup returns null, control skips the return, and
   * the message reads Missing required view with ID: followed by that resource's
   * package:id/line_height_increase name. Only the first missing ID is reported, even when several
   * are absent.
   */
  @NonNull
  public static DialogReaderTextSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path after it;
    // the only normal exit is the return at the end, so reaching the code after the block means a
    // lookup failed.
    missingId: {
      id = R.id.change_voice_button;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has the ID, which is why each result is checked before use.
      TextView changeVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (changeVoiceButton == null) {
        break missingId;
      }

      id = R.id.display_mode_container;
      // The generic return type of findChildViewById is inferred from the declared local type, so
      // a view that has this ID but a different class fails with a ClassCastException here instead
      // of taking the missing-ID path.
      MaterialButtonToggleGroup displayModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayModeContainer == null) {
        break missingId;
      }

      id = R.id.display_mode_inverted_button;
      MaterialButton displayModeInvertedButton = ViewBindings.findChildViewById(rootView, id);
      if (displayModeInvertedButton == null) {
        break missingId;
      }

      id = R.id.display_mode_inverted_label;
      TextView displayModeInvertedLabel = ViewBindings.findChildViewById(rootView, id);
      if (displayModeInvertedLabel == null) {
        break missingId;
      }

      id = R.id.display_mode_label_holder;
      LinearLayout displayModeLabelHolder = ViewBindings.findChildViewById(rootView, id);
      if (displayModeLabelHolder == null) {
        break missingId;
      }

      id = R.id.display_mode_sepia_button;
      MaterialButton displayModeSepiaButton = ViewBindings.findChildViewById(rootView, id);
      if (displayModeSepiaButton == null) {
        break missingId;
      }

      id = R.id.display_mode_sepia_label;
      TextView displayModeSepiaLabel = ViewBindings.findChildViewById(rootView, id);
      if (displayModeSepiaLabel == null) {
        break missingId;
      }

      id = R.id.display_mode_white_button;
      MaterialButton displayModeWhiteButton = ViewBindings.findChildViewById(rootView, id);
      if (displayModeWhiteButton == null) {
        break missingId;
      }

      id = R.id.display_mode_white_label;
      TextView displayModeWhiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (displayModeWhiteLabel == null) {
        break missingId;
      }

      id = R.id.font_buttons_container;
      LinearLayout fontButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontButtonsContainer == null) {
        break missingId;
      }

      id = R.id.font_buttons_scrollview;
      HorizontalScrollView fontButtonsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (fontButtonsScrollview == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.line_height_decrease;
      ImageButton lineHeightDecrease = ViewBindings.findChildViewById(rootView, id);
      if (lineHeightDecrease == null) {
        break missingId;
      }

      id = R.id.line_height_increase;
      ImageButton lineHeightIncrease = ViewBindings.findChildViewById(rootView, id);
      if (lineHeightIncrease == null) {
        break missingId;
      }

      id = R.id.line_height_indicator;
      TextView lineHeightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineHeightIndicator == null) {
        break missingId;
      }

      id = R.id.line_width_decrease;
      ImageButton lineWidthDecrease = ViewBindings.findChildViewById(rootView, id);
      if (lineWidthDecrease == null) {
        break missingId;
      }

      id = R.id.line_width_increase;
      ImageButton lineWidthIncrease = ViewBindings.findChildViewById(rootView, id);
      if (lineWidthIncrease == null) {
        break missingId;
      }

      id = R.id.line_width_indicator;
      TextView lineWidthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineWidthIndicator == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup, so it has no null check and cannot
      // trigger the missing-ID path; if the root is not a LinearLayout, the cast throws
      // ClassCastException before any later lookup runs.
      LinearLayout settingDialogContainer = (LinearLayout) rootView;

      id = R.id.setting_tab_button_text;
      TextView settingTabButtonText = ViewBindings.findChildViewById(rootView, id);
      if (settingTabButtonText == null) {
        break missingId;
      }

      id = R.id.setting_tab_button_theme;
      TextView settingTabButtonTheme = ViewBindings.findChildViewById(rootView, id);
      if (settingTabButtonTheme == null) {
        break missingId;
      }

      id = R.id.setting_tab_container_text;
      LinearLayout settingTabContainerText = ViewBindings.findChildViewById(rootView, id);
      if (settingTabContainerText == null) {
        break missingId;
      }

      id = R.id.setting_tab_container_theme;
      LinearLayout settingTabContainerTheme = ViewBindings.findChildViewById(rootView, id);
      if (settingTabContainerTheme == null) {
        break missingId;
      }

      id = R.id.setting_tab_indicator_text;
      // Any view class satisfies this plain View type, so only the absence of the ID can fail
      // here.
      View settingTabIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (settingTabIndicatorText == null) {
        break missingId;
      }

      id = R.id.setting_tab_indicator_theme;
      View settingTabIndicatorTheme = ViewBindings.findChildViewById(rootView, id);
      if (settingTabIndicatorTheme == null) {
        break missingId;
      }

      id = R.id.text_size_decrease;
      ImageButton textSizeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (textSizeDecrease == null) {
        break missingId;
      }

      id = R.id.text_size_increase;
      ImageButton textSizeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (textSizeIncrease == null) {
        break missingId;
      }

      id = R.id.text_size_indicator;
      TextView textSizeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textSizeIndicator == null) {
        break missingId;
      }

      id = R.id.tts_label;
      TextView ttsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ttsLabel == null) {
        break missingId;
      }

      id = R.id.tts_switch;
      SwitchCompat ttsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ttsSwitch == null) {
        break missingId;
      }

      id = R.id.tts_voice_button;
      Button ttsVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceButton == null) {
        break missingId;
      }

      id = R.id.tts_voice_holder;
      ConstraintLayout ttsVoiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceHolder == null) {
        break missingId;
      }

      id = R.id.tts_voice_label;
      TextView ttsVoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ttsVoiceLabel == null) {
        break missingId;
      }

      id = R.id.view_select_buttons;
      ConstraintLayout viewSelectButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectButtons == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view; the root is cast to LinearLayout
      // again, which has already succeeded for settingDialogContainer above.
      return new DialogReaderTextSettingsBinding((LinearLayout) rootView, changeVoiceButton,
          displayModeContainer, displayModeInvertedButton, displayModeInvertedLabel,
          displayModeLabelHolder, displayModeSepiaButton, displayModeSepiaLabel,
          displayModeWhiteButton, displayModeWhiteLabel, fontButtonsContainer,
          fontButtonsScrollview, guideline4, lineHeightDecrease, lineHeightIncrease,
          lineHeightIndicator, lineWidthDecrease, lineWidthIncrease, lineWidthIndicator,
          settingDialogContainer, settingTabButtonText, settingTabButtonTheme,
          settingTabContainerText, settingTabContainerTheme, settingTabIndicatorText,
          settingTabIndicatorTheme, textSizeDecrease, textSizeIncrease, textSizeIndicator, ttsLabel,
          ttsSwitch, ttsVoiceButton, ttsVoiceHolder, ttsVoiceLabel, viewSelectButtons);
    }
    // Runs only after a break, and each break is preceded by an assignment to id, so id holds the
    // failed ID; getResourceName turns that number into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the NonNull return contract of bind and both inflate overloads; retrying
    // with the same root fails the same way until the layout provides the ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
