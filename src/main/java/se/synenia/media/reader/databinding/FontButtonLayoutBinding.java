/*
 * Binds the font_button_layout layout: a ConstraintLayout root with a MaterialButton and a
 * TextView. bind looks up the button, then the text, and returns a binding only when both are
 * found. On the first null it throws a NullPointerException carrying that view's resource name.
 * The inflate overloads inflate the layout and then bind it.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FontButtonLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton fontSelectButton;

    public final TextView fontSelectText;

    private FontButtonLayoutBinding(ConstraintLayout rootView, MaterialButton fontSelectButton, TextView fontSelectText) {
        this.rootView = rootView;
        this.fontSelectButton = fontSelectButton;
        this.fontSelectText = fontSelectText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FontButtonLayoutBinding bind(View view) {
        // id is reassigned before each lookup, so the error path below reads the id that failed.
        int id = R.id.font_select_button;

        MaterialButton fontSelectButton = ViewBindings.findChildViewById(view, id);
        if (fontSelectButton != null) {
            id = R.id.font_select_text;

            TextView fontSelectText = ViewBindings.findChildViewById(view, id);
            if (fontSelectText != null) {
                // The root is cast only after both children are found.
                return new FontButtonLayoutBinding((ConstraintLayout) view, fontSelectButton, fontSelectText);
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FontButtonLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and no parent supplies layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    public static FontButtonLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.font_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
