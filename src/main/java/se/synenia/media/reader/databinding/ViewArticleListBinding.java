/*
 * Binds the article list overlay, which is inflated straight into a caller-supplied container
 * rather than under a root of its own. The overlay holds a close button, a header text inside a
 * heading frame, a touch guard view, the containing ConstraintLayout and the RecyclerView for the
 * list. inflate adds the layout's views to the parent and then binds against that parent, so
 * getRoot returns the caller's container. There is no inflate overload without a parent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewArticleListBinding implements ViewBinding {
    @NonNull
    public final ImageButton articleListCloseButton;

    @NonNull
    public final ConstraintLayout articleListContainer;

    @NonNull
    public final TextView articleListHeader;

    @NonNull
    public final FrameLayout articleListHeading;

    @NonNull
    public final View articleListTouchGuard;

    @NonNull
    public final RecyclerView list;

    /**
     * Typed as plain View because it is whatever container bind was given; it is not cast to any
     * layout class.
     */
    @NonNull
    private final View rootView;

    private ViewArticleListBinding(@NonNull View rootView, @NonNull ImageButton articleListCloseButton,
            @NonNull ConstraintLayout articleListContainer, @NonNull TextView articleListHeader,
            @NonNull FrameLayout articleListHeading, @NonNull View articleListTouchGuard,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.articleListCloseButton = articleListCloseButton;
        this.articleListContainer = articleListContainer;
        this.articleListHeader = articleListHeader;
        this.articleListHeading = articleListHeading;
        this.articleListTouchGuard = articleListTouchGuard;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Unlike the other bindings, parent is required and there is no attachToParent flag: the
     * layout is always added to the parent.
     */
    @NonNull
    public static ViewArticleListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked explicitly because the annotation alone does not stop a null argument at run
        // time; the message names the argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument form attaches the inflated views to parent, and its return value is not
        // needed since the lookups run against parent itself.
        inflater.inflate(R.layout.view_article_list, parent);
        // Binding the parent means the lookups below search the whole container, so any other
        // children it already holds that share one of these ids could be found as well.
        return bind(parent);
    }

    @NonNull
    public static ViewArticleListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.article_list_close_button;
            ImageButton articleListCloseButton = ViewBindings.findChildViewById(rootView, R.id.article_list_close_button);
            if (articleListCloseButton == null) {
                break missingId;
            }

            id = R.id.article_list_container;
            ConstraintLayout articleListContainer = ViewBindings.findChildViewById(rootView, R.id.article_list_container);
            if (articleListContainer == null) {
                break missingId;
            }

            id = R.id.article_list_header;
            TextView articleListHeader = ViewBindings.findChildViewById(rootView, R.id.article_list_header);
            if (articleListHeader == null) {
                break missingId;
            }

            // This id is written in camelCase, unlike the others here, and has to match the layout
            // exactly as written.
            id = R.id.articleListHeading;
            FrameLayout articleListHeading = ViewBindings.findChildViewById(rootView, R.id.articleListHeading);
            if (articleListHeading == null) {
                break missingId;
            }

            id = R.id.article_list_touch_guard;
            View articleListTouchGuard = ViewBindings.findChildViewById(rootView, R.id.article_list_touch_guard);
            if (articleListTouchGuard == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            // rootView goes in uncast, so this binding never throws ClassCastException for its
            // root; only a missing child makes bind fail.
            return new ViewArticleListBinding(rootView, articleListCloseButton, articleListContainer,
                    articleListHeader, articleListHeading, articleListTouchGuard, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
