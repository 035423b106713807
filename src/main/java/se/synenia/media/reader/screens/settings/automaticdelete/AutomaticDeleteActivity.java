/*
 * Settings screen for automatic deletion. It reads the stored day count from Preferences, presets
 * the switch and the day radio buttons from it, and writes the user's choice back. A stored -1
 * means automatic delete is off. In variants whose config clears issues, the switch and the
 * thirty-day button are removed, leaving two or seven days. Top bar and status bar colors follow
 * the config stream from the app context, with the subscription tied to the activity lifecycle
 * through AutoDispose, and finishing plays a slide transition.
 */
package se.synenia.media.reader.screens.settings.automaticdelete;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.Nullable;
import org.koin.java.KoinJavaComponent;

import se.synenia.media.reader.R;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.media.reader.databinding.AutomaticDeleteLayoutBinding;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.prenly.domain.model.color.ThemeConfig;

import unnamed.ActivityTransitionApi34;
import unnamed.ProjectColors;
import unnamed.DebugLog;
import unnamed.AnimRes;
import unnamed.AppContext;

public class AutomaticDeleteActivity extends AppCompatActivity {

    private AutomaticDeleteLayoutBinding viewBinding;
    /**
     * Fetched from Koin when the activity is constructed, before onCreate, because setupContent
     * reads its config stream.
     */
    private final AppContext configurationRepository = KoinJavaComponent.get(AppContext.class);

    public AutomaticDeleteActivity(){
        // Passing the layout id to the superclass makes AppCompatActivity inflate it, so onCreate
        // only has to bind to the existing views.
        super(R.layout.automatic_delete_layout);
    }

    /**
     * Showing and hiding both reset the selection to seven days. Once the radio listener is
     * attached, that check can trigger saveDaysFromSelection.
     */
    private void showDaysList() {
        viewBinding.daysContainer.setVisibility(View.VISIBLE);
        viewBinding.radiogroupDays.check(R.id.button_seven_days);
    }

    private void hideDayslist() {
        viewBinding.daysContainer.setVisibility(View.GONE);
        viewBinding.radiogroupDays.check(R.id.button_seven_days);
    }

    private void navigateBack(View pressedButton) {
        onBackPressed();
    }

    /**
     * Each radio button carries its day count as a String tag, and the checked button's tag is
     * parsed and stored; for example, tag "30" stores 30. A tag that is not numeric throws
     * NumberFormatException.
     */
    private static void saveDaysFromSelection(RadioGroup radioGroupDays, int buttonChecked) {
        View selectedDay = radioGroupDays.findViewById(buttonChecked);
        String days = (String) selectedDay.getTag();
        Preferences.setAutoDeleteDays(Integer.parseInt(days));
    }

    /**
     * Turning the switch on stores seven days, which matches the button that showDaysList checks.
     */
    private void toggleAutoDelete(CompoundButton autoDeleteSwitch, boolean isSwitchChecked) {
        if (isSwitchChecked) {
            showDaysList();
            Preferences.setAutoDeleteDays(7);
        } else {
            hideDayslist();
            // hideDayslist may already have stored 7 through the radio listener, so -1 is written
            // afterwards to leave automatic delete off.
            Preferences.setAutoDeleteDays(-1);
        }
    }

    private void setupContent() {
        Observable<ThemeConfig.TopBarColors> topBarColors = configurationRepository.getConfigs()
                .map(config -> new ThemeConfig.TopBarColors(config.getTopbarBackgroundColor(), config.getTopbarTextColor())).observeOn(AndroidSchedulers.mainThread());
        // Colors are moved to the main thread before subscribing, and errors go to reportError.
        topBarColors.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(this::updateTopBarColors, AutomaticDeleteActivity::reportError);

        viewBinding.deleteHomeButton.setOnClickListener(this::navigateBack);
        // Variants that always clear issues only offer two or seven days.
        if(AppVariantConfigProvider.INSTANCE.getConfig().getShouldClearIssues()) {
            viewBinding.automaticDeleteSwitch.setVisibility(View.GONE);
            viewBinding.radiogroupDays.removeView(viewBinding.buttonThirtyDays);
            // Any stored value other than 2, such as -1 or 30, shows seven days as checked.
            // Nothing is written until the user changes the selection.
            if (Preferences.getAutoDeleteDays() != 2) {
                viewBinding.radiogroupDays.check(R.id.button_seven_days);
            } else {
                viewBinding.radiogroupDays.check(R.id.button_two_days);
            }
            // The listener is attached after the preset check, so presetting the buttons does not
            // write to Preferences.
            viewBinding.radiogroupDays.setOnCheckedChangeListener(AutomaticDeleteActivity::saveDaysFromSelection);
        } else {
            // At this point no listeners are attached, so unchecking the switch and calling
            // hideDayslist change only the views.
            if (Preferences.getAutoDeleteDays() == -1) {
                viewBinding.automaticDeleteSwitch.setChecked(false);
                hideDayslist();
            } else {
                switch (Preferences.getAutoDeleteDays()) {
                    case 2:
                        viewBinding.radiogroupDays.check(R.id.button_two_days);
                        break;
                    case 7:
                        viewBinding.radiogroupDays.check(R.id.button_seven_days);
                        break;
                    // Any other stored day count, for example 14 or 30, selects the thirty-day
                    // button.
                    default:
                        viewBinding.radiogroupDays.check(R.id.button_thirty_days);
                        break;
                }
            }
            viewBinding.radiogroupDays.setOnCheckedChangeListener(AutomaticDeleteActivity::saveDaysFromSelection);
            // Both listeners are attached only after the initial state is set, for the same reason
            // as in the other branch.
            viewBinding.automaticDeleteSwitch.setOnCheckedChangeListener(this::toggleAutoDelete);
        }
    }

    private void updateTopBarColors(ThemeConfig.TopBarColors colors) {
        // A null config string falls back to a default color resource. The status bar then gets a
        // darkened shade of the resolved color.
        int topBarBackgroundColorResource = resolveTopBarBackgroundColor(colors.getTopBarBackgroundColor());
        viewBinding.deleteTopBar.setBackgroundColor(topBarBackgroundColorResource);
        setStatusBarColor(topBarBackgroundColorResource);
        int textColor = resolveTopBarTextColor(colors.getTopBarTextColor());
        viewBinding.titleLabel.setTextColor(textColor);
        // The text color also tints the back button icon so it matches the title.
        ImageViewCompat.setImageTintList(viewBinding.deleteHomeButton, ColorStateList.valueOf(textColor));
    }

    private static void reportError(Throwable error) {
        DebugLog.log(new Object[0]);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, when the layout is already inflated; setupContent needs
        // the binding.
        viewBinding = AutomaticDeleteLayoutBinding.bind(findViewById(R.id.automatic_delete_root_view));
        setupContent();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide transition is overridden after super.finish: API 34 and later go through the
        // helper, and older versions use overridePendingTransition.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitionApi34.overrideTransition(
                    this,
                    AnimRes.slide_in_left,
                    AnimRes.slide_out_right
            );
        } else {
            overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        }
    }

    private int resolveTopBarBackgroundColor(@Nullable String value) {
        return ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(value).resolveColor(this);
    }

    private int resolveTopBarTextColor(@Nullable String value) {
        return ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(value).resolveColor(this);
    }

    private void setStatusBarColor(@ColorInt int backgroundColor) {
        final int statusBarColor = ProjectColors.darkenColor(backgroundColor);
        Window window = getWindow();
        // The window must draw system bar backgrounds and drop translucent status before
        // setStatusBarColor takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
    }

}
