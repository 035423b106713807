/*
 * Wraps the notification settings screen, whose inflated root is a ComposeView with no child views
 * to bind. inflate builds it from the fragment_notification_settings layout, can attach it to a
 * parent, and calls bind. bind rejects null and casts the view. getRoot is the only way to reach
 * the view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
    /**
     * Reachable only through getRoot, because no public field refers to the root.
     */
    private final ComposeView rootView;

    private FragmentNotificationSettingsBinding(ComposeView composeView) {
        this.rootView = composeView;
    }

/**
 * No child lookup dereferences the view, so this explicit check is the only thing that turns a
 * null view into a NullPointerException with the message "rootView".
 */
public static FragmentNotificationSettingsBinding bind(View view) {

        if(view == null) {

            throw new NullPointerException("rootView");

        }

        // A root that is not a ComposeView throws ClassCastException here.
        return new FragmentNotificationSettingsBinding(((ComposeView)view));

}

public static FragmentNotificationSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        View view = layoutInflater.inflate(R.layout.fragment_notification_settings, viewGroup, false);

        // flag set to true needs a non-null viewGroup.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentNotificationSettingsBinding.bind(view);

}

public static FragmentNotificationSettingsBinding inflate(LayoutInflater layoutInflater) {

        return FragmentNotificationSettingsBinding.inflate(layoutInflater, null, false);

}

@Override

public ComposeView getRoot() {

        return this.rootView;

}}
