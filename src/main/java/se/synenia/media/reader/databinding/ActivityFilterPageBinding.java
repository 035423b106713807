/*
 * Binds a layout whose root is a ConstraintLayout, exposed as mainContainer, containing one
 * required FrameLayout named content. bind looks up that single child, fails with its resource
 * name if it is absent, and then casts the root. Both inflate overloads create the tree and
 * delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFilterPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout content;
    /**
     * Same object as rootView, exposed publicly under the root's layout id.
     */
    @NonNull
    public final ConstraintLayout mainContainer;
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityFilterPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout content, @NonNull ConstraintLayout mainContainer) {
        this.rootView = rootView;
        this.content = content;
        this.mainContainer = mainContainer;
    }

    @NonNull
    public static ActivityFilterPageBinding bind(@NonNull View rootView) {
        // content is the only child this binding requires, so this lookup is the sole source of
        // the missing-view error.
        int id = R.id.content;
        FrameLayout content = ViewBindings.findChildViewById(rootView, id);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The cast comes after the child check, so a missing content view is reported before any
        // wrong-root-type failure.
        ConstraintLayout mainContainer = (ConstraintLayout) rootView;

        return new ActivityFilterPageBinding((ConstraintLayout) rootView, content, mainContainer);
    }

    @NonNull
    public static ActivityFilterPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. When attachToParent is true, the parent
        // must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.activity_filter_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
