/*
 * Gives the podcast browser page typed access to its list, title label and top bar. inflate builds
 * the tree from the fragment_podcast_browser_page layout, can attach it to a parent, and passes it
 * to bind. bind requires all three children and throws for the first one missing. getRoot returns
 * the root ConstraintLayout, which no public field exposes.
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

/**
 * Unlike several sibling bindings, this one has no public field for the root. Callers reach it
 * only through getRoot.
 */
public final class FragmentPodcastBrowserPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView list;

    public final TextView titleLabel;

    public final ConstraintLayout topBar;

    private FragmentPodcastBrowserPageBinding(ConstraintLayout rootView, RecyclerView recyclerView, TextView textView, ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.list = recyclerView;
        this.titleLabel = textView;
        this.topBar = constraintLayout;
    }

/**
 * The lookups run in this order: list, title_label, top_bar. If title_label is missing, top_bar is
 * never searched and the message names title_label.
 */
public static FragmentPodcastBrowserPageBinding bind(View view) {

        int id = R.id.list;

        // ID: list

        RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(view, id);

        if (recyclerView1 != null) {

            id = R.id.title_label;

            // ID: title_label

            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

            if (textView1 != null) {

                id = R.id.top_bar;

                // ID: top_bar

                ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);

                if (constraintLayout != null) {

                    // The root is cast only after all three children are found, so a root of the
                    // wrong type surfaces as ClassCastException, not as the missing-view
                    // exception.
                    return new FragmentPodcastBrowserPageBinding(((ConstraintLayout)view), recyclerView1, textView1, constraintLayout);

                }}}

        // id holds the id of the lookup that returned null.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentPodcastBrowserPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // attach is false, so the parent supplies only layout params. Attaching happens in the
        // flag branch.
        View view = layoutInflater.inflate(R.layout.fragment_podcast_browser_page, viewGroup, false);

        // flag set to true requires a non-null viewGroup.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentPodcastBrowserPageBinding.bind(view);

}

public static FragmentPodcastBrowserPageBinding inflate(LayoutInflater layoutInflater) {

        // Inflates without a parent, leaving the view detached and without layout params from a
        // parent.
        return FragmentPodcastBrowserPageBinding.inflate(layoutInflater, null, false);

}

@Override

public ConstraintLayout getRoot() {

        return this.rootView;

}}
