/*
 * Gives the issue-status filter screen typed access to its back button, filter list, title and top
 * bar, with archivePage as another name for the root. inflate builds the tree from the
 * fragment_filter_archive_issue_status layout, can attach it to a parent, and passes it to bind.
 * bind checks four child ids in order and throws if any is absent. getRoot returns the same
 * ConstraintLayout that archivePage holds.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFilterArchiveIssueStatusBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView.
     */
    public final ConstraintLayout archivePage;

    public final ImageButton backButton;

    public final RecyclerView filterList;

    public final TextView titleLabel;

    public final ConstraintLayout topBar;

    private FragmentFilterArchiveIssueStatusBinding(ConstraintLayout rootView, ConstraintLayout constraintLayout, ImageButton imageButton, RecyclerView recyclerView, TextView textView, ConstraintLayout constraintLayout2) {
        this.rootView = rootView;
        this.archivePage = constraintLayout;
        this.backButton = imageButton;
        this.filterList = recyclerView;
        this.titleLabel = textView;
        this.topBar = constraintLayout2;
    }

/**
 * The id lookups run in this order: back_button, filter_list, title_label, top_bar. id keeps the
 * last id tried, so the exception names the first missing view. For example, if back_button and
 * filter_list are found but title_label is not, the message names title_label and top_bar is never
 * searched.
 */
public static FragmentFilterArchiveIssueStatusBinding bind(View view) {

        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if every child exists.
        ConstraintLayout constraintLayout = (ConstraintLayout)view;
        int id = R.id.back_button;

        // ID: back_button

        ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(view, id);

        if (imageButton1 != null) {

            id = R.id.filter_list;

            // ID: filter_list

            RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(view, id);

            if (recyclerView1 != null) {

                id = R.id.title_label;

                // ID: title_label

                TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

                if (textView1 != null) {

                    id = R.id.top_bar;

                    // ID: top_bar

                    ConstraintLayout constraintLayout1 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);

                    if (constraintLayout1 != null) {

                        // The root is passed twice, as rootView and as archivePage.
                        return new FragmentFilterArchiveIssueStatusBinding(constraintLayout, constraintLayout, imageButton1, recyclerView1, textView1, constraintLayout1);

                    }}}}

        // Reached only after a lookup returned null.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentFilterArchiveIssueStatusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // attach is false, so the inflater does not add the view to the parent. Attaching happens
        // only in the flag branch.
        View view = layoutInflater.inflate(R.layout.fragment_filter_archive_issue_status, viewGroup, false);

        // flag set to true with a null viewGroup would fail at addView.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentFilterArchiveIssueStatusBinding.bind(view);

}

public static FragmentFilterArchiveIssueStatusBinding inflate(LayoutInflater layoutInflater) {

        // Inflates with no parent, so the view stays detached and gets no layout params from a
        // parent.
        return FragmentFilterArchiveIssueStatusBinding.inflate(layoutInflater, null, false);

}

@Override

public ConstraintLayout getRoot() {

        return this.rootView;

}}
