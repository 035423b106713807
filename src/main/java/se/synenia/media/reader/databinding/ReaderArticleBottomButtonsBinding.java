/*
 * Binds the reader_article_bottom_buttons layout, which is one Button used both as the root and as
 * replicaButton. inflate builds it from the resource, and bind checks it for null and casts it.
 * There are no children to look up.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ReaderArticleBottomButtonsBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    /**
     * This is the same instance as rootView.
     */
    @NonNull
    public final Button replicaButton;

    private ReaderArticleBottomButtonsBinding(@NonNull Button rootView,
            @NonNull Button replicaButton) {
        this.rootView = rootView;
        this.replicaButton = replicaButton;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderArticleBottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderArticleBottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent with a null parent fails at addView. With a non-null parent, the parent
        // still only supplies layout params during inflation.
        View root = inflater.inflate(R.layout.reader_article_bottom_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderArticleBottomButtonsBinding bind(@NonNull View rootView) {
        // A null root is rejected here with its own message instead of failing later at the cast.
        // A root that is not a Button throws a ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Button replicaButton = (Button) rootView;

        return new ReaderArticleBottomButtonsBinding((Button) rootView, replicaButton);
    }
}
