/*
 * Wraps the settings screen's inflated view tree in one object whose public final fields point
 * straight at its widgets and settings rows. Callers get an instance from inflate, which inflates
 * R.layout.fragment_settings and hands the result to bind, or by calling bind themselves on a tree
 * that is already inflated. bind looks up each required id under the root and turns the row views
 * into ItemSettingsBinding objects. It builds the instance only after every lookup has succeeded,
 * and otherwise throws with the first missing id. Once built, the instance holds no other state
 * and its references never change.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemSettingsBinding automaticDeleteButton;

  @NonNull
  public final ItemSettingsBinding automaticDownloadButton;

  @NonNull
  public final ConstraintLayout background1;

  @NonNull
  public final ConstraintLayout background2;

  @NonNull
  public final ConstraintLayout background3;

  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final ItemSettingsBinding cmpSettingsButton;

  @NonNull
  public final TextView copyErrorButton;

  @NonNull
  public final ItemSettingsBinding deleteAccount;

  @NonNull
  public final ConstraintLayout deleteDownloadsButton;

  @NonNull
  public final TextView deleteDownloadsText;

  @NonNull
  public final TextView downloadsText;

  @NonNull
  public final ConstraintLayout holderTts;

  @NonNull
  public final ItemSettingsBinding licencesButton;

  @NonNull
  public final ConstraintLayout loginButton;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final ItemSettingsBinding manageSubscriptions;

  @NonNull
  public final ItemSettingsBinding notificationSettings;

  @NonNull
  public final ItemSettingsBinding policyButton;

  @NonNull
  public final ItemSettingsBinding rateAppButton;

  @NonNull
  public final ScrollView settingItemsScrollHost;

  @NonNull
  public final LinearLayout settingsRootView;

  @NonNull
  public final TextView settingsTopBar;

  @NonNull
  public final ItemSettingsBinding showInstructionsButton;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final TextView ttsText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ItemSettingsBinding voiceButton;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found. It copies each reference into its field and does nothing else.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSettingsBinding automaticDeleteButton,
      @NonNull ItemSettingsBinding automaticDownloadButton,
      @NonNull ConstraintLayout background1, @NonNull ConstraintLayout background2,
      @NonNull ConstraintLayout background3, @NonNull TextView cacheSizeText,
      @NonNull ItemSettingsBinding cmpSettingsButton, @NonNull TextView copyErrorButton,
      @NonNull ItemSettingsBinding deleteAccount,
      @NonNull ConstraintLayout deleteDownloadsButton, @NonNull TextView deleteDownloadsText,
      @NonNull TextView downloadsText, @NonNull ConstraintLayout holderTts,
      @NonNull ItemSettingsBinding licencesButton, @NonNull ConstraintLayout loginButton,
      @NonNull TextView loginText, @NonNull ItemSettingsBinding manageSubscriptions,
      @NonNull ItemSettingsBinding notificationSettings,
      @NonNull ItemSettingsBinding policyButton, @NonNull ItemSettingsBinding rateAppButton,
      @NonNull ScrollView settingItemsScrollHost, @NonNull LinearLayout settingsRootView,
      @NonNull TextView settingsTopBar, @NonNull ItemSettingsBinding showInstructionsButton,
      @NonNull TextView supportText, @NonNull TextView ttsText, @NonNull TextView userNameText,
      @NonNull TextView versionText, @NonNull ItemSettingsBinding voiceButton) {
    this.rootView = rootView;
    this.automaticDeleteButton = automaticDeleteButton;
    this.automaticDownloadButton = automaticDownloadButton;
    this.background1 = background1;
    this.background2 = background2;
    this.background3 = background3;
    this.cacheSizeText = cacheSizeText;
    this.cmpSettingsButton = cmpSettingsButton;
    this.copyErrorButton = copyErrorButton;
    this.deleteAccount = deleteAccount;
    this.deleteDownloadsButton = deleteDownloadsButton;
    this.deleteDownloadsText = deleteDownloadsText;
    this.downloadsText = downloadsText;
    this.holderTts = holderTts;
    this.licencesButton = licencesButton;
    this.loginButton = loginButton;
    this.loginText = loginText;
    this.manageSubscriptions = manageSubscriptions;
    this.notificationSettings = notificationSettings;
    this.policyButton = policyButton;
    this.rateAppButton = rateAppButton;
    this.settingItemsScrollHost = settingItemsScrollHost;
    this.settingsRootView = settingsRootView;
    this.settingsTopBar = settingsTopBar;
    this.showInstructionsButton = showInstructionsButton;
    this.supportText = supportText;
    this.ttsText = ttsText;
    this.userNameText = userNameText;
    this.versionText = versionText;
    this.voiceButton = voiceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If an id is missing, the exception comes
    // after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id whose view
      // was missing. The code after the block depends on this.
      id = R.id.automatic_delete_button;
      View automaticDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticDeleteButton == null) {
        break missingId;
      }
      // This line runs only once the view has been found, so ItemSettingsBinding.bind never
      // receives null here. The same check-then-bind pattern repeats for every row field.
      ItemSettingsBinding binding_automaticDeleteButton = ItemSettingsBinding.bind(automaticDeleteButton);

      id = R.id.automatic_download_button;
      View automaticDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticDownloadButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_automaticDownloadButton = ItemSettingsBinding.bind(automaticDownloadButton);

      // Views without a row binding are kept as the typed local after the null check, with no
      // further wrapping.
      id = R.id.background_1;
      ConstraintLayout background1 = ViewBindings.findChildViewById(rootView, id);
      if (background1 == null) {
        break missingId;
      }

      id = R.id.background_2;
      ConstraintLayout background2 = ViewBindings.findChildViewById(rootView, id);
      if (background2 == null) {
        break missingId;
      }

      id = R.id.background_3;
      ConstraintLayout background3 = ViewBindings.findChildViewById(rootView, id);
      if (background3 == null) {
        break missingId;
      }

      id = R.id.cache_size_text;
      TextView cacheSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeText == null) {
        break missingId;
      }

      id = R.id.cmp_settings_button;
      View cmpSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (cmpSettingsButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_cmpSettingsButton = ItemSettingsBinding.bind(cmpSettingsButton);

      id = R.id.copy_error_button;
      TextView copyErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (copyErrorButton == null) {
        break missingId;
      }

      id = R.id.delete_account;
      View deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }
      ItemSettingsBinding binding_deleteAccount = ItemSettingsBinding.bind(deleteAccount);

      id = R.id.delete_downloads_button;
      ConstraintLayout deleteDownloadsButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDownloadsButton == null) {
        break missingId;
      }

      id = R.id.delete_downloads_text;
      TextView deleteDownloadsText = ViewBindings.findChildViewById(rootView, id);
      if (deleteDownloadsText == null) {
        break missingId;
      }

      id = R.id.downloads_text;
      TextView downloadsText = ViewBindings.findChildViewById(rootView, id);
      if (downloadsText == null) {
        break missingId;
      }

      id = R.id.holder_tts;
      ConstraintLayout holderTts = ViewBindings.findChildViewById(rootView, id);
      if (holderTts == null) {
        break missingId;
      }

      id = R.id.licences_button;
      View licencesButton = ViewBindings.findChildViewById(rootView, id);
      if (licencesButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_licencesButton = ItemSettingsBinding.bind(licencesButton);

      id = R.id.login_button;
      ConstraintLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.manage_subscriptions;
      View manageSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptions == null) {
        break missingId;
      }
      ItemSettingsBinding binding_manageSubscriptions = ItemSettingsBinding.bind(manageSubscriptions);

      id = R.id.notification_settings;
      View notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }
      ItemSettingsBinding binding_notificationSettings = ItemSettingsBinding.bind(notificationSettings);

      id = R.id.policy_button;
      View policyButton = ViewBindings.findChildViewById(rootView, id);
      if (policyButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_policyButton = ItemSettingsBinding.bind(policyButton);

      id = R.id.rate_app_button;
      View rateAppButton = ViewBindings.findChildViewById(rootView, id);
      if (rateAppButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_rateAppButton = ItemSettingsBinding.bind(rateAppButton);

      id = R.id.setting_items_scroll_host;
      ScrollView settingItemsScrollHost = ViewBindings.findChildViewById(rootView, id);
      if (settingItemsScrollHost == null) {
        break missingId;
      }

      // The root is taken as it is, with no search, so no missing-id check applies. A root that is
      // not a LinearLayout fails here with ClassCastException, before the lookups for
      // settings_top_bar through voice_button run.
      LinearLayout settingsRootView = (LinearLayout) rootView;

      id = R.id.settings_top_bar;
      TextView settingsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsTopBar == null) {
        break missingId;
      }

      id = R.id.show_instructions_button;
      View showInstructionsButton = ViewBindings.findChildViewById(rootView, id);
      if (showInstructionsButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_showInstructionsButton = ItemSettingsBinding.bind(showInstructionsButton);

      id = R.id.support_text;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.tts_text;
      TextView ttsText = ViewBindings.findChildViewById(rootView, id);
      if (ttsText == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // This is the last required lookup. Adding another required view needs one more
      // lookup-and-break step in this block, plus a matching constructor parameter and field.
      id = R.id.voice_button;
      View voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }
      ItemSettingsBinding binding_voiceButton = ItemSettingsBinding.bind(voiceButton);

      // Reached only when all lookups succeeded. The root is cast again for the private rootView
      // field, so it is the same object as settingsRootView.
      return new FragmentSettingsBinding((LinearLayout) rootView, binding_automaticDeleteButton,
          binding_automaticDownloadButton, background1, background2, background3, cacheSizeText,
          binding_cmpSettingsButton, copyErrorButton, binding_deleteAccount, deleteDownloadsButton,
          deleteDownloadsText, downloadsText, holderTts, binding_licencesButton, loginButton,
          loginText, binding_manageSubscriptions, binding_notificationSettings,
          binding_policyButton, binding_rateAppButton, settingItemsScrollHost, settingsRootView,
          settingsTopBar, binding_showInstructionsButton, supportText, ttsText, userNameText,
          versionText, binding_voiceButton);
    }
    // getResourceName turns the numeric id left in id into its full resource name, so the message
    // names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so callers of bind and inflate never receive an
    // instance with only some fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
