/*
 * Binds the text start page component layout: header and body text, a separator view and a
 * placeholder image under a RelativeLayout root. Inflation hands the new root to bind. bind looks
 * up each child by id in a fixed order and either returns a binding holding all four or throws,
 * naming the first id it could not find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentTextBinding implements ViewBinding {
    @NonNull
    public final TextView bodyTextView;

    @NonNull
    public final TextView headerTextView;

    /**
     * Returned by getRoot; it is the inflated root cast in bind, not a looked-up child.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View separator;

    @NonNull
    public final ImageView textComponentPlaceholder;

    private StartPageComponentTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView bodyTextView,
            @NonNull TextView headerTextView, @NonNull View separator,
            @NonNull ImageView textComponentPlaceholder) {
        this.rootView = rootView;
        this.bodyTextView = bodyTextView;
        this.headerTextView = headerTextView;
        this.separator = separator;
        this.textComponentPlaceholder = textComponentPlaceholder;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StartPageComponentTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StartPageComponentTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater only derives layout params from the
        // parent; the explicit addView then attaches when asked, and a null parent with
        // attachToParent true fails there.
        View root = inflater.inflate(R.layout.start_page_component_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StartPageComponentTextBinding bind(@NonNull View rootView) {
        int id;
        // Every break from this block leaves id pointing at the view whose lookup returned null,
        // which the error path below reports.
        missingId: {
            id = R.id.body_text_view;
            TextView bodyTextView = ViewBindings.findChildViewById(rootView, R.id.body_text_view);
            if (bodyTextView == null) {
                break missingId;
            }

            id = R.id.header_text_view;
            TextView headerTextView = ViewBindings.findChildViewById(rootView, R.id.header_text_view);
            if (headerTextView == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
            if (separator == null) {
                break missingId;
            }

            id = R.id.text_component_placeholder;
            ImageView textComponentPlaceholder = ViewBindings.findChildViewById(rootView, R.id.text_component_placeholder);
            if (textComponentPlaceholder == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout,
            // which is a separate failure from the missing-id exception.
            return new StartPageComponentTextBinding((RelativeLayout) rootView, bodyTextView, headerTextView,
                    separator, textComponentPlaceholder);
        }
        // getResourceName gives the readable name of the missing id rather than its integer value,
        // which makes a layout mismatch easy to locate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
