package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ReaderTextView;

import unnamed.On1;
import unnamed.Rj1;

public final class DocumentFragmentVignetteBinding implements On1 {
    private final LinearLayout rootView;

    public final ReaderTextView textView;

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

        ReaderTextView textView = (ReaderTextView) Rj1.E(id, view);
        if (textView != null) {
            id = R.id.underline;

            View underline = Rj1.E(id, view);
            if (underline != null) {
                return new DocumentFragmentVignetteBinding((LinearLayout) view, textView, underline);
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DocumentFragmentVignetteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentFragmentVignetteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.document_fragment_vignette, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
