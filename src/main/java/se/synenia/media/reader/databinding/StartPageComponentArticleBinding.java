/*
 * Binds the start_page_component_article layout, a ConstraintLayout root holding a RecyclerView
 * and a heading TextView, to final fields. inflate builds the tree and hands it to bind, which
 * requires both children and throws an exception naming the first one it cannot find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentArticleBinding implements ViewBinding {
    public final RecyclerView articlesList;
    /**
     * Refers to the root itself, the same object as rootView, because bind passes the root view
     * for both arguments.
     */
    public final ConstraintLayout articlesRoot;
    public final TextView heading;
    private final ConstraintLayout rootView;

    private StartPageComponentArticleBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, ConstraintLayout constraintLayout2, TextView textView) {
        this.rootView = constraintLayout;
        this.articlesList = recyclerView;
        this.articlesRoot = constraintLayout2;
        this.heading = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static StartPageComponentArticleBinding bind(View view) {
        int id = R.id.articles_list;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            // The root is cast only after articles_list is found, so a root of the wrong type
            // surfaces as ClassCastException only in that case.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.heading;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new StartPageComponentArticleBinding(constraintLayout, recyclerView, constraintLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With a null parent the inflater has no parent to build the root's layout parameters from,
     * and the new tree is left unattached.
     */
    public static StartPageComponentArticleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartPageComponentArticleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_article, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
