/*
 * Binds the replica call-to-action icon layout, whose single root view is a MaterialButton, so the
 * binding has no child fields and getRoot returns that button. Both inflate paths end in bind,
 * which checks the view for null and casts it.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class WidgetReplicaCtaIconBinding implements ViewBinding {
    @NonNull
    private final MaterialButton rootView;

    private WidgetReplicaCtaIconBinding(@NonNull MaterialButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetReplicaCtaIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetReplicaCtaIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater only uses parent for layout params; addView
        // attaches afterwards and needs parent to be non-null.
        View root = inflater.inflate(R.layout.widget_replica_cta_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetReplicaCtaIconBinding bind(@NonNull View rootView) {
        // With no children to resolve, this null check is the only validation before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException unless the layout's root is a MaterialButton.
        return new WidgetReplicaCtaIconBinding((MaterialButton) rootView);
    }
}
