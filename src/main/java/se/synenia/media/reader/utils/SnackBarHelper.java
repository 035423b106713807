/*
 * Shows snackbars on the current activity's content view, themed from the app configuration and
 * shown one at a time. Each public show method builds a snackbar with a dismissal callback and an
 * action, then hands it to setupSnackbar. setupSnackbar waits for the first top-bar colour
 * emission, applies the colours, and adds the snackbar to a static queue. When the shown snackbar
 * is dismissed, the callback removes it and shows the next one.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.prenly.domain.model.color.ThemeConfig;

import unnamed.DebugLog;
import unnamed.AppContext;

public class SnackBarHelper {

    /**
     * Shared by every call. The head is the snackbar being shown, and at most 3 are held.
     */
    private static final List<Snackbar> snackbarQueue = new ArrayList<>();
    private static final AppContext configRepository = ConfigurationRepositoryFactory.INSTANCE.getRepo();

    public static class snackbarCallback extends BaseTransientBottomBar.BaseCallback<Snackbar> {
        private snackbarCallback() {}

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // The dismissed snackbar is removed first, so the new head is the next waiting
            // snackbar.
            snackbarQueue.remove(snackbar);
            if (!snackbarQueue.isEmpty()) {
                snackbarQueue.get(0).show();
            }
        }
    }

    private static void addToQueue(Snackbar snackbar) {
        // With 3 already queued, a new snackbar is dropped, but the head is still told to show.
        if (snackbarQueue.size() < 3) {
            snackbarQueue.add(snackbar);
        }

        if (snackbarQueue.size() > 0) {
            snackbarQueue.get(0).show();
        }
    }

    private static View getView() {
        View view = null;
        try {
            // Any exception here, for example when there is no current activity, results in null,
            // and every caller then shows nothing.
            view = SyneniaReaderApplication.getCurrentActivity().findViewById(android.R.id.content);
        } catch (Exception e) {
            DebugLog.log(new Object[0]);
        }
        return view;
    }

    private static void applySetup(Snackbar snackbar, ThemeConfig.TopBarColors topBarColors) throws Throwable {
        setSnackBarColors(snackbar, topBarColors);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.WHITE);
        addToQueue(snackbar);
    }

    private static void logSetupError(Throwable error) throws Throwable {
        DebugLog.log(new Object[0]);
    }

    private static Disposable setupSnackbar(Snackbar snackbar) {
        Observable<ThemeConfig.TopBarColors> topBarColorsFlow = configRepository.configFlow.map(ThemeConfig::getTopBarColors);
        // take(1) uses only the first configuration emission, so later theme changes do not
        // restyle a snackbar. Queueing waits for that emission, and on error the snackbar is only
        // logged, never shown.
        return topBarColorsFlow.take(1)
                .subscribe(topBarColors -> {
                    applySetup(snackbar, topBarColors);
                }, error -> {
                    logSetupError(error);
                });
    }

    private static void hideSnackBar(Snackbar snackbar, View view) {
        snackbar.dismiss();
    }

    private static void runAction(Runnable listener, View v) {
        listener.run();
    }

    private static void setSnackBarColors(Snackbar snackbar, @NotNull ThemeConfig.TopBarColors topBarColors ) {
        View sbView = snackbar.getView();
        Context context = sbView.getContext();

        // Set background color
        sbView.setBackgroundColor(
                ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(topBarColors.getTopBarBackgroundColor())
                .resolveColor(context)
        );

        // Set text color
        final int textColor = ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(topBarColors.getTopBarTextColor())
                .resolveColor(context);
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(textColor);
    }

    public static void showSnackBar(String message) {
        View view = getView();
        if (view == null) {
            return;
        }

        // A positive duration is taken as milliseconds, so this stays up for 2 seconds unless the
        // dismiss action is tapped.
        final Snackbar snackbar = Snackbar.make(view, message, 2000);
        snackbar.addCallback(new snackbarCallback());
        snackbar.setAction(snackbar.getContext().getText(R.string.snackbar_dismiss), v -> hideSnackBar(snackbar, v));
        setupSnackbar(snackbar);
    }

    public static void showSnackBar(String message, int duration) {
        View view = getView();
        if (view == null) {
            return;
        }

        // The duration is passed straight through, so either Snackbar's LENGTH constants or
        // milliseconds work.
        Snackbar snackBar = Snackbar.make(view, message, duration);
        snackBar.addCallback(new snackbarCallback());
        snackBar.setAction(snackBar.getContext().getText(R.string.snackbar_dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBar.dismiss();
            }
        });
        setupSnackbar(snackBar);
    }

    public static void showSnackBarWithAction(String message, String actionText, View.OnClickListener actionClickListener) {
        View view = getView();
        if (view == null) {
            return;
        }

        Snackbar snackbar = Snackbar.make(view, message, 2000);
        snackbar.addCallback(new snackbarCallback());
        snackbar.setAction(actionText, actionClickListener);
        setupSnackbar(snackbar);
    }

    public static void showSnackBarWithAction(String message, String actionText, Runnable actionClickListener) {
        View view = getView();
        if (view == null) {
            return;
        }

        // The Runnable variant stays up for 5 seconds, compared with 2 seconds for the
        // OnClickListener variant.
        Snackbar snackbar = Snackbar.make(view, message, 5000);
        snackbar.addCallback(new snackbarCallback());
        snackbar.setAction(actionText, v -> runAction(actionClickListener, v));
        setupSnackbar(snackbar);
    }

    public static List getSnackbarQueue() {
        // Returns the live shared list, not a copy, so changes made through it affect the queue.
        return snackbarQueue;
    }
}
