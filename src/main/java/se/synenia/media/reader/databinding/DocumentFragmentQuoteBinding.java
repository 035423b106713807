/*
 * Binds the document_fragment_quote layout, a RelativeLayout root holding a quotation mark
 * ImageView and a ReaderTextView. bind finds the mark first and then the text. It throws a
 * NullPointerException naming whichever is missing first. The inflate overloads create the view
 * and then call bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ReaderTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentFragmentQuoteBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView quotationMark;

    public final ReaderTextView textView;

    private DocumentFragmentQuoteBinding(RelativeLayout rootView, ImageView quotationMark, ReaderTextView textView) {
        this.rootView = rootView;
        this.quotationMark = quotationMark;
        this.textView = textView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DocumentFragmentQuoteBinding bind(View view) {
        int id = R.id.quotation_mark;

        ImageView quotationMark = ViewBindings.findChildViewById(view, id);
        if (quotationMark != null) {
            id = R.id.text_view;

            ReaderTextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast only after both children are found, so a missing child is
                // reported even when the root type is also wrong.
                return new DocumentFragmentQuoteBinding((RelativeLayout) view, quotationMark, textView);
            }
        }

        // Reached only when a lookup returned null, and id still names that lookup. For example,
        // it is R.id.text_view when the mark exists but the text view does not.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DocumentFragmentQuoteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentFragmentQuoteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.document_fragment_quote, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
