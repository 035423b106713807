/*
 * Binds the splash screen's layout: a progress indicator and an included error layout whose views
 * are wrapped in their own NoAppconfigErrorViewBinding. inflate builds R.layout.activity_splash
 * and hands the root to bind, which resolves both ids in order and throws naming the first one
 * missing.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding rather than a View; its root is the view found under no_app_config_view.
     */
    @NonNull
    public final NoAppconfigErrorViewBinding noAppConfigView;

    @NonNull
    public final ProgressBar progressIndicator;

    private ActivitySplashBinding(@NonNull FrameLayout rootView,
            @NonNull NoAppconfigErrorViewBinding noAppConfigView, @NonNull ProgressBar progressIndicator) {
        this.rootView = rootView;
        this.noAppConfigView = noAppConfigView;
        this.progressIndicator = progressIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the layout root comes back; attaching to parent is done
        // by hand and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.no_app_config_view;
            View noAppConfigView = ViewBindings.findChildViewById(rootView, id);
            if (noAppConfigView == null) {
                break missingId;
            }
            // Runs only after the include's root has been found; any exception thrown by
            // NoAppconfigErrorViewBinding.bind passes straight out, before progress_indicator is
            // looked up.
            NoAppconfigErrorViewBinding binding_noAppConfigView = NoAppconfigErrorViewBinding.bind(noAppConfigView);

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            return new ActivitySplashBinding((FrameLayout) rootView, binding_noAppConfigView, progressIndicator);
        }
        // id still holds the id of whichever of the two lookups returned null, because each lookup
        // sets it beforehand.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
