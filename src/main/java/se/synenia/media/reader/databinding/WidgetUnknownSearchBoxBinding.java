/*
 * Binds the unknown search box widget layout, which has a RelativeLayout root and no child views
 * with ids needed here, so the binding holds only that root. Either inflate path builds the view
 * and passes it to bind, which checks for null and casts.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class WidgetUnknownSearchBoxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private WidgetUnknownSearchBoxBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetUnknownSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetUnknownSearchBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach forced off so the parent only shapes layout params; attaching is
        // done by addView, which fails if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.widget_unknown_search_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetUnknownSearchBoxBinding bind(@NonNull View rootView) {
        // Explicit check because the NonNull annotation is not enforced at run time; the message
        // names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a RelativeLayout.
        return new WidgetUnknownSearchBoxBinding((RelativeLayout) rootView);
    }
}
