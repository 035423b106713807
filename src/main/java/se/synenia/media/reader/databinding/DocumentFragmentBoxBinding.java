/*
 * Wraps the FrameLayout root of the document_fragment_box layout in a typed binding. bind looks up
 * no child views; it only rejects null and casts the root. Both inflate overloads end in bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class DocumentFragmentBoxBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Points at the same FrameLayout as rootView, because bind passes the one cast view for both.
     */
    public final FrameLayout container;

    private DocumentFragmentBoxBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DocumentFragmentBoxBinding bind(View view) {
        // This check is needed because nothing else touches view before the cast, and casting null
        // would succeed without error.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout frameLayout = (FrameLayout) view;
        return new DocumentFragmentBoxBinding(frameLayout, frameLayout);
    }

    public static DocumentFragmentBoxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentFragmentBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.document_fragment_box, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
