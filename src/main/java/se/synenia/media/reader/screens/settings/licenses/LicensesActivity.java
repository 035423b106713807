/*
 * Shows the bundled open source license text in a WebView and colors the top bar from
 * configuration updates. On creation it subscribes to the configuration stream, maps each update
 * to top-bar colors and applies them on the main thread, with the subscription bound to the
 * activity lifecycle through AutoDispose. The static on... helpers are the targets of the lambdas.
 * The color and error helpers pass any throwable through rethrow, so checked exceptions leave
 * unchecked. Closing the activity with finish plays a slide transition.
 */
package se.synenia.media.reader.screens.settings.licenses;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory;
import se.synenia.prenly.domain.model.color.ThemeConfig;

import unnamed.ActivityTransitionApi34;
import unnamed.AnimRes;
import unnamed.AppContext;
import unnamed.DebugLog;
import unnamed.ProjectColors;

public class LicensesActivity extends BaseFragmentActivity {

    /**
     * Fetched from the shared factory when the activity object is built; its configUpdates stream
     * drives the top-bar colors.
     */
    private final AppContext configurationRepository =
        ConfigurationRepositoryFactory.INSTANCE.getRepo();

    public static void onHomeButtonClick(LicensesActivity activity, View view) {
        activity.homeButtonClicked(view);
    }

    /**
     * Error callback of the color subscription; the logging call goes through rethrow because
     * logTopBarColorsError declares Throwable.
     */
    public static void onTopBarColorsError(Throwable e) {
        try {
            logTopBarColorsError(e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void onTopBarColorsLoaded(LicensesActivity activity, ThemeConfig.TopBarColors colors) {
        try {
            activity.updateTopBarColors(colors);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the asset line by line and appends lines with no separator, so "a\nb" in the file
     * becomes "ab". The result is loaded as HTML, where markup rather than newlines sets the
     * layout.
     */
    private String getLicensesString() {
        StringBuilder buf = new StringBuilder();
        InputStream licencesFileStream;
        try {
            licencesFileStream = getAssets().open("open_source_licenses.txt");
            BufferedReader in =
                new BufferedReader(new InputStreamReader(licencesFileStream, StandardCharsets.UTF_8));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException ignored) {
            // An unreadable asset starts closing the screen, but the method still returns what was
            // read so far.
            onBackPressed();
        } finally {
            // TODO Log this
            return buf.toString();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // API 34 and later set the close transition through the helper; older versions use
        // overridePendingTransition. Both run after super.finish().
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitionApi34.overrideTransition(this, AnimRes.slide_in_left, AnimRes.slide_out_right);
            return;
        }
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        Observable<ThemeConfig.TopBarColors> topBarColorsForTheme = configurationRepository.configUpdates
            .map(ThemeConfig::getTopBarColors)
            .observeOn(AndroidSchedulers.mainThread());
        // Each emitted color set is applied through onTopBarColorsLoaded; AutoDispose ends the
        // subscription with this activity's lifecycle.
        topBarColorsForTheme.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(
                colors -> onTopBarColorsLoaded(this, colors), LicensesActivity::onTopBarColorsError);
        final WebView webView = (WebView) findViewById(R.id.licenses_webview);
        WebSettings webSettings = webView.getSettings();
        // The WebView skips the cache, blocks network images, disables geolocation, initial focus
        // and form saving, and scales text to 70 percent.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
        webSettings.setTextZoom(70);
        // The asset is read synchronously here, on the main thread, before the HTML is loaded as
        // UTF-8.
        webView.loadData(getLicensesString(), "text/html", "UTF-8");
    }

    /**
     * Runs on every color update. It re-registers the home listener each time and uses one text
     * color for both the title and the button icon. The button view is cast to ImageView, so the
     * layout must supply one.
     */
    private void updateTopBarColors(ThemeConfig.TopBarColors colors) throws Throwable {
        ConstraintLayout topBar = (ConstraintLayout) findViewById(R.id.licenses_top_bar);
        View menuButton = topBar.findViewById(R.id.licenses_home_button);
        TextView textView = topBar.findViewById(R.id.title_label);
        int backgroundColor = resolveTopBarBackgroundColor(colors.getTopBarBackgroundColor());
        topBar.setBackgroundColor(backgroundColor);
        menuButton.setOnClickListener(view -> onHomeButtonClick(this, view));
        setStatusBarColor(backgroundColor);
        int textColor = resolveTopBarTextColor(colors.getTopBarTextColor());
        textView.setTextColor(textColor);
        ImageViewCompat.setImageTintList((ImageView) menuButton, ColorStateList.valueOf(textColor));
    }

    /**
     * Passes an empty argument array to the logger.
     */
    private static void logTopBarColorsError(Throwable e) throws Throwable {
        Object[] objArr = new Object[0];
        DebugLog.logError(objArr);
    }

    /**
     * Wraps the nullable string with the top-bar default color resource, then resolves it against
     * this activity.
     */
    private int resolveTopBarBackgroundColor(@Nullable String colorString) {
        return ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(colorString).resolveColor(this);
    }

    private int resolveTopBarTextColor(@Nullable String colorString) {
        return ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(colorString).resolveColor(this);
    }

    private void setStatusBarColor(int color) {
        // The status bar gets a darkened form of the top-bar color. Drawing system bar backgrounds
        // must be on and translucent status off for setStatusBarColor to take effect.
        int darkerColor = ProjectColors.darkenColor(color);
        final Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(darkerColor);
    }

    private void homeButtonClicked(View view) {
        onBackPressed();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(...), and the method
        // never returns normally.
        throw (T) thrown;
    }

}
