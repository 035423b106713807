/*
 * Inflates or wraps the about-screen layout and exposes its root CoordinatorLayout and its toolbar
 * as typed final fields, so callers avoid repeated view lookups. Both inflate overloads build the
 * view tree and then hand it to bind, which looks up the toolbar and constructs the holder.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding implements ViewBinding {

    /**
     * Refers to the same object as rootView; the root is cast once and stored under both names.
     */
    public final CoordinatorLayout aboutActivityView;
    public final Toolbar toolbar;
    private final CoordinatorLayout rootView;

    private ActivityAboutBinding(CoordinatorLayout rootView, CoordinatorLayout aboutActivityView,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.aboutActivityView = aboutActivityView;
        this.toolbar = toolbar;
    }

    /**
     * Throws ClassCastException if the root is not a CoordinatorLayout, and NullPointerException
     * naming the toolbar id when no such view is found under the root.
     */
    public static ActivityAboutBinding bind(View rootView) {
        CoordinatorLayout aboutActivityView = (CoordinatorLayout) rootView;
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new ActivityAboutBinding((CoordinatorLayout) rootView, aboutActivityView, toolbar);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from parent
        // without adding the view. When attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
