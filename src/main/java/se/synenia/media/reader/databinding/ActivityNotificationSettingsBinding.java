/*
 * Binds a layout whose root is a FragmentContainerView, with no child lookups; bind checks the
 * root for null, casts it, and stores it under two names. Both inflate overloads create the tree
 * from the layout resource and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityNotificationSettingsBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView container;
    @NonNull
    private final FragmentContainerView rootView;

    private ActivityNotificationSettingsBinding(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
        // This guard is needed because casting null would succeed and produce a binding with null
        // fields. With the guard, a null root fails immediately with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // container and rootView are the same object. A root of any other class fails here with
        // ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new ActivityNotificationSettingsBinding((FragmentContainerView) rootView, container);
    }

    @NonNull
    public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params at this step. Attaching happens below and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }
}
