/*
 * Binds the document_fragment_vignette layout: a LinearLayout root with a ReaderTextView and an
 * underline View. bind checks the text view, then the underline, and builds the binding only when
 * both exist. The inflate overloads produce the view and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ReaderTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentFragmentVignetteBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ReaderTextView textView;

    /**
     * Kept as a plain View, so a view of any type with the underline id satisfies bind.
     */
    public final View underline;

    private DocumentFragmentVignetteBinding(LinearLayout rootView, ReaderTextView textView, View underline) {
        this.rootView = rootView;
        this.textView = textView;
        this.underline = underline;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DocumentFragmentVignetteBinding bind(View view) {
        int id = R.id.text_view;

        ReaderTextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.underline;

            View underline = ViewBindings.findChildViewById(view, id);
            if (underline != null) {
                return new DocumentFragmentVignetteBinding((LinearLayout) view, textView, underline);
            }
        }

        // When the text view is absent the underline is never searched, so the message names
        // text_view even if both are missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DocumentFragmentVignetteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentFragmentVignetteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the call returns the new root rather than parent, and that
        // root is what bind must cast. A given parent still supplies the root's layout params.
        View view = inflater.inflate(R.layout.document_fragment_vignette, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
