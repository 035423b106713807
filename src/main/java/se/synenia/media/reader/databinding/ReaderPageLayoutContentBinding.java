/*
 * Binds the reader_page_layout_content layout inside a parent that the caller supplies. Its
 * inflate always adds the layout's views to that parent and then binds against the parent, so
 * getRoot returns the parent, typed only as View. bind collects seven views by id: two
 * LinearLayouts, a RelativeLayout, a HorizontalScrollView, a ScrollView, a TextView and a plain
 * divider View. It throws a NullPointerException naming the first id it fails to find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReaderPageLayoutContentBinding implements ViewBinding {
    /**
     * This is typed as View because the root is whatever view bind receives, which is the parent
     * when coming from inflate.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout childArticleContainer;

    @NonNull
    public final RelativeLayout childArticleLayout;

    @NonNull
    public final HorizontalScrollView childArticleScrollView;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout fragmentContainer;

    @NonNull
    public final TextView partArticles;

    @NonNull
    public final ScrollView textScrollView;

    private ReaderPageLayoutContentBinding(@NonNull View rootView,
            @NonNull LinearLayout childArticleContainer,
            @NonNull RelativeLayout childArticleLayout,
            @NonNull HorizontalScrollView childArticleScrollView, @NonNull View divider,
            @NonNull LinearLayout fragmentContainer, @NonNull TextView partArticles,
            @NonNull ScrollView textScrollView) {
        this.rootView = rootView;
        this.childArticleContainer = childArticleContainer;
        this.childArticleLayout = childArticleLayout;
        this.childArticleScrollView = childArticleScrollView;
        this.divider = divider;
        this.fragmentContainer = fragmentContainer;
        this.partArticles = partArticles;
        this.textScrollView = textScrollView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Only this inflate form exists, and it requires a parent because the layout is inflated
     * directly into it.
     */
    @NonNull
    public static ReaderPageLayoutContentBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent throws a NullPointerException with the message parent before any inflation
        // starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent and returns parent. Calling
        // this twice on the same parent adds a second set of views with the same ids.
        inflater.inflate(R.layout.reader_page_layout_content, parent);
        // Binding to parent means lookups run over all of parent's children in order. If parent
        // already holds a view with one of these ids ahead of the new ones, that earlier view is
        // the one bound.
        return bind(parent);
    }

    @NonNull
    public static ReaderPageLayoutContentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // A break from inside jumps to the exception below, with id set to the lookup that
        // returned null.
        missingId: {
            id = R.id.child_article_container;
            LinearLayout childArticleContainer = ViewBindings.findChildViewById(rootView, id);
            if (childArticleContainer == null) {
                break missingId;
            }

            id = R.id.child_article_layout;
            RelativeLayout childArticleLayout = ViewBindings.findChildViewById(rootView, id);
            if (childArticleLayout == null) {
                break missingId;
            }

            id = R.id.child_article_scroll_view;
            HorizontalScrollView childArticleScrollView = ViewBindings.findChildViewById(rootView, id);
            if (childArticleScrollView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.part_articles;
            TextView partArticles = ViewBindings.findChildViewById(rootView, id);
            if (partArticles == null) {
                break missingId;
            }

            id = R.id.text_scroll_view;
            ScrollView textScrollView = ViewBindings.findChildViewById(rootView, id);
            if (textScrollView == null) {
                break missingId;
            }

            // rootView is passed without a cast, so bind accepts a root of any type as long as all
            // seven ids are found beneath it.
            return new ReaderPageLayoutContentBinding(rootView, childArticleContainer,
                    childArticleLayout, childArticleScrollView, divider, fragmentContainer,
                    partArticles, textScrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
