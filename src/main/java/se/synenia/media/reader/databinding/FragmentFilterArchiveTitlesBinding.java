/*
 * Gives the archive title-filter screen typed access to its filter list and title text, with
 * archivePage as a second name for the root LinearLayout. inflate builds the tree from the
 * fragment_filter_archive_titles layout, can attach it, and calls bind. bind needs both children
 * to exist and throws for the first one it cannot find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFilterArchiveTitlesBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout as rootView.
     */
    public final LinearLayout archivePage;

    public final RecyclerView filterList;

    public final TextView titleText;

    private FragmentFilterArchiveTitlesBinding(LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView, TextView textView) {
        this.rootView = linearLayout;
        this.archivePage = linearLayout2;
        this.filterList = recyclerView;
        this.titleText = textView;
    }

/**
 * The lookups run filter_list first, then title_label. If filter_list is missing, title_text is
 * never searched, and the message names filter_list.
 */
public static FragmentFilterArchiveTitlesBinding bind(View view) {

        // The root is cast before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException first.
        LinearLayout linearLayout = (LinearLayout)view;
        int id = R.id.filter_list;

        // ID: filter_list

        RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(view, id);

        if (recyclerView1 != null) {

            id = R.id.title_text;

            // ID: title_text

            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

            if (textView1 != null) {

                // The root is passed as both the first and second argument.
                return new FragmentFilterArchiveTitlesBinding(linearLayout, linearLayout, recyclerView1, textView1);

            }}

        // Reached only when one of the two lookups returned null. id then holds that lookup's id.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentFilterArchiveTitlesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // The parent only supplies layout params for the root. Because attach is false, the view
        // is not added to it here.
        View view = layoutInflater.inflate(R.layout.fragment_filter_archive_titles, viewGroup, false);

        // flag set to true requires a non-null viewGroup.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentFilterArchiveTitlesBinding.bind(view);

}

public static FragmentFilterArchiveTitlesBinding inflate(LayoutInflater layoutInflater) {

        return FragmentFilterArchiveTitlesBinding.inflate(layoutInflater, null, false);

}

@Override

public LinearLayout getRoot() {

        return this.rootView;

}}
