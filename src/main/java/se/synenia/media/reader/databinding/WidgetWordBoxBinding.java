/*
 * Binds the word box widget layout, a lone RelativeLayout root with no child references, so
 * getRoot is its only accessor. Both inflate overloads build the view and pass it to bind, which
 * checks for null and casts.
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

public final class WidgetWordBoxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private WidgetWordBoxBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetWordBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetWordBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens through addView below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.widget_word_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetWordBoxBinding bind(@NonNull View rootView) {
        // No children are looked up, so rejecting a null root is the only check made before the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
        return new WidgetWordBoxBinding((RelativeLayout) rootView);
    }
}
