/*
 * Binds the page_layout_instructions layout: a RelativeLayout root with a title text, a
 * description text and an image. inflate creates the tree, and bind collects the three children by
 * id so callers get typed fields. Any missing child makes bind throw a NullPointerException that
 * names it.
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

public final class PageLayoutInstructionsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleTextView;

    private PageLayoutInstructionsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView descriptionTextView, @NonNull ImageView imageView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.imageView = imageView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageLayoutInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageLayoutInstructionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the layout params here. The inflated root is what gets
        // bound, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.page_layout_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageLayoutInstructionsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Leaving this block by break is how a failed lookup reaches the exception, with id naming
        // the view that was not found.
        missingId: {
            // Lookups search only the root's descendants. If the root is not a ViewGroup, every
            // lookup returns null, so the first id, description_text_view, is the one reported.
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The RelativeLayout cast happens only after all three children are found, so a root
            // of the wrong type with every child present fails here with a ClassCastException.
            return new PageLayoutInstructionsBinding((RelativeLayout) rootView, descriptionTextView,
                    imageView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
