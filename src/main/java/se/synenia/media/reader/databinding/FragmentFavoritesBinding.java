/*
 * Gives the favorites screen typed access to its icon, empty-state text, group, titles list and
 * container, so callers need no id lookups of their own. inflate builds the view tree from the
 * fragment_favorites layout, can attach it to a parent, and passes it to bind. bind finds each
 * required child by id in a fixed order and stops at the first one that is absent. The object
 * keeps only references into that tree and returns its top element from getRoot.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFavoritesBinding implements ViewBinding {
    /**
     * Returned by getRoot. Its type is ConstraintLayout, so callers get the narrowed type without
     * a cast.
     */
    private final ConstraintLayout rootView;

    public final ImageView noFavoritesIcon;

    public final TextView noFavoritesText;

    public final Group noFavoritesView;

    public final RecyclerView titlesList;

    /**
     * Refers to the same object as rootView, because bind passes the cast root view for both
     * arguments.
     */
    public final ConstraintLayout titlesOverviewContainer;

    private FragmentFavoritesBinding(ConstraintLayout rootView, ImageView noFavoritesIcon, TextView noFavoritesText, Group noFavoritesView, RecyclerView titlesList, ConstraintLayout titlesOverviewContainer) {
        this.rootView = rootView;
        this.noFavoritesIcon = noFavoritesIcon;
        this.noFavoritesText = noFavoritesText;
        this.noFavoritesView = noFavoritesView;
        this.titlesList = titlesList;
        this.titlesOverviewContainer = titlesOverviewContainer;
    }

/**
 * The id variable always holds the id that was searched last, so the exception names the view that
 * was not found. For example, if the icon and text exist but no_favorites_view does not, the
 * message ends with the resource name of no_favorites_view and titles_list is never searched.
 */
public static FragmentFavoritesBinding bind(View view) {

        int id = R.id.no_favorites_icon;

        // ID: no_favorites_icon

        ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(view, id);

        if (imageView1 != null) {

            id = R.id.no_favorites_text;

            // ID: no_favorites_text

            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

            if (textView1 != null) {

                id = R.id.no_favorites_view;

                // ID: no_favorites_view

                Group group1 = (Group)ViewBindings.findChildViewById(view, id);

                if (group1 != null) {

                    id = R.id.titles_list;

                    // ID: titles_list

                    RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(view, id);

                    if (recyclerView1 != null) {

                        // The root is cast only after all four children are found. A root of
                        // another type therefore fails with ClassCastException, not with the
                        // missing-view message.
                        ConstraintLayout constraintLayout = (ConstraintLayout)view;

                        return new FragmentFavoritesBinding(constraintLayout, imageView1, textView1, group1, recyclerView1, constraintLayout);

                    }}}}

        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentFavoritesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // Passing the parent with attach set to false lets the inflater build layout params for
        // the root from that parent without adding the root to it.
        View view = layoutInflater.inflate(R.layout.fragment_favorites, viewGroup, false);

        // When flag is true, viewGroup must be non-null, because addView is called on it.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentFavoritesBinding.bind(view);

}

public static FragmentFavoritesBinding inflate(LayoutInflater layoutInflater) {

        // With a null parent, no parent-based layout params are built for the root, and the view
        // stays detached.
        return FragmentFavoritesBinding.inflate(layoutInflater, null, false);

}

@Override

public ConstraintLayout getRoot() {

        return this.rootView;

}}
