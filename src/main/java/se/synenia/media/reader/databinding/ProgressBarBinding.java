/*
 * Binds the progress_bar layout: a RelativeLayout root holding a ProgressBar and a text view.
 * inflate builds the tree and bind looks up the two children. bind returns the binding, or throws
 * a NullPointerException that names the missing id. The root is reachable both through getRoot and
 * through progressBarContainer.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * This is the same RelativeLayout as rootView.
     */
    @NonNull
    public final RelativeLayout progressBarContainer;

    @NonNull
    public final TextView progressBarText;

    private ProgressBarBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout progressBarContainer, @NonNull TextView progressBarText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.progressBarContainer = progressBarContainer;
        this.progressBarText = progressBarText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the returned view as the new root,
        // so bind never receives the parent.
        View root = inflater.inflate(R.layout.progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // A break here skips the return and falls through to the exception, with id left on the
        // failed lookup.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // This cast sits between the two lookups. If progress_bar is missing, the missing-id
            // error wins. Otherwise, a root that is not a RelativeLayout fails here with a
            // ClassCastException before progress_bar_text is checked.
            RelativeLayout progressBarContainer = (RelativeLayout) rootView;

            id = R.id.progress_bar_text;
            TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
            if (progressBarText == null) {
                break missingId;
            }

            return new ProgressBarBinding((RelativeLayout) rootView, progressBar,
                    progressBarContainer, progressBarText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
