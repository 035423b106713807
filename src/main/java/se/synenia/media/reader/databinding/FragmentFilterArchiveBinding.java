/*
 * Gives the archive filter screen typed access to its apply, clear and close buttons, filter list,
 * separator, title and top bar. inflate builds the tree from the fragment_filter_archive layout,
 * can attach it, and then calls bind. bind checks seven child ids in order and throws for the
 * first one it cannot find. archivePage and rootView are the same root object, which getRoot
 * returns.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFilterArchiveBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton applyFilterButton;

    /**
     * Refers to the same ConstraintLayout as rootView. bind passes the root for both arguments.
     */
    public final ConstraintLayout archivePage;

    public final MaterialButton clearFilterButton;

    public final ImageButton closeButton;

    public final RecyclerView filterList;

    /**
     * Typed as plain View, so bind stores the lookup result without a cast and the separator can
     * be any view class.
     */
    public final View separator;

    public final TextView titleLabel;

    public final ConstraintLayout topBar;

    private FragmentFilterArchiveBinding(ConstraintLayout rootView, MaterialButton materialButton, ConstraintLayout constraintLayout, MaterialButton materialButton2, ImageButton imageButton, RecyclerView recyclerView, View view, TextView textView, ConstraintLayout constraintLayout2) {
        this.rootView = rootView;
        this.applyFilterButton = materialButton;
        this.archivePage = constraintLayout;
        this.clearFilterButton = materialButton2;
        this.closeButton = imageButton;
        this.filterList = recyclerView;
        this.separator = view;
        this.titleLabel = textView;
        this.topBar = constraintLayout2;
    }

/**
 * The lookups run in this order: apply_filter_button, clear_filter_button, close_button,
 * filter_list, separator, title_label, top_bar. Each later lookup runs only if the earlier ones
 * succeeded. id always holds the id of the lookup that returned null, and the exception reports
 * that id.
 */
public static FragmentFilterArchiveBinding bind(View view) {

        int id = R.id.apply_filter_button;

        // ID: apply_filter_button

        MaterialButton materialButton1 = (MaterialButton)ViewBindings.findChildViewById(view, id);

        if (materialButton1 != null) {

            // The root is cast after the apply button is found but before the other lookups. If
            // the apply button is missing, the missing-view exception comes first. Otherwise a
            // root that is not a ConstraintLayout throws ClassCastException before
            // clear_filter_button is searched.
            ConstraintLayout constraintLayout = (ConstraintLayout)view;
            id = R.id.clear_filter_button;

            // ID: clear_filter_button

            MaterialButton materialButton2 = (MaterialButton)ViewBindings.findChildViewById(view, id);

            if (materialButton2 != null) {

                id = R.id.close_button;

                // ID: close_button

                ImageButton imageButton1 = (ImageButton)ViewBindings.findChildViewById(view, id);

                if (imageButton1 != null) {

                    id = R.id.filter_list;

                    // ID: filter_list

                    RecyclerView recyclerView1 = (RecyclerView)ViewBindings.findChildViewById(view, id);

                    if (recyclerView1 != null) {

                        id = R.id.separator;

                        // ID: separator

                        View view1 = ViewBindings.findChildViewById(view, id);

                        if (view1 != null) {

                            id = R.id.title_label;

                            // ID: title_label

                            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

                            if (textView1 != null) {

                                id = R.id.top_bar;

                                // ID: top_bar

                                ConstraintLayout constraintLayout1 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);

                                if (constraintLayout1 != null) {

                                    // The constructor takes its arguments by position. The root
                                    // appears first as rootView and third as archivePage, so
                                    // swapping arguments of the same type would not cause a
                                    // compile error.
                                    return new FragmentFilterArchiveBinding(constraintLayout, materialButton1, constraintLayout, materialButton2, imageButton1, recyclerView1, view1, textView1, constraintLayout1);

                                }}}}}}}

        // Reached only when one of the seven lookups returned null.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentFilterArchiveBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // attach is false here, so the root is added to the parent only through the explicit
        // addView below.
        View view = layoutInflater.inflate(R.layout.fragment_filter_archive, viewGroup, false);

        // Needs a non-null viewGroup whenever flag is true.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentFilterArchiveBinding.bind(view);

}

public static FragmentFilterArchiveBinding inflate(LayoutInflater layoutInflater) {

        // Inflates without a parent, so the result is unattached and gets no layout params from a
        // parent.
        return FragmentFilterArchiveBinding.inflate(layoutInflater, null, false);

}

@Override

public ConstraintLayout getRoot() {

        return this.rootView;

}}
