/*
 * Gives the "my content" screen typed access to its fragment container, tab layout and top bar
 * text. inflate builds the tree from the fragment_my_content layout, can attach it to a parent,
 * and passes it to bind. bind requires all three children and throws for the first one missing.
 * getRoot returns the root LinearLayout, which no public field exposes.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.tabs.TabLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMyContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final TabLayout myContentTabLayout;

    /**
     * top_bar is a TextView here, unlike other screens in this package where the same id name is a
     * ConstraintLayout.
     */
    public final TextView topBar;

    private FragmentMyContentBinding(LinearLayout linearLayout, FragmentContainerView fragmentContainerView, TabLayout tabLayout, TextView textView) {
        this.rootView = linearLayout;
        this.fragmentContainer = fragmentContainerView;
        this.myContentTabLayout = tabLayout;
        this.topBar = textView;
    }

/**
 * The lookups run in this order: fragment_container, my_content_tab_layout, top_bar. id holds the
 * id that failed. For example, if the tab layout is absent, the message names
 * my_content_tab_layout and top_bar is never searched.
 */
public static FragmentMyContentBinding bind(View view) {

        int id = R.id.fragment_container;

        // ID: fragment_container

        FragmentContainerView fragmentContainerView1 = (FragmentContainerView)ViewBindings.findChildViewById(view, id);

        if (fragmentContainerView1 != null) {

            id = R.id.my_content_tab_layout;

            // ID: my_content_tab_layout

            TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, id);

            if (tabLayout != null) {

                id = R.id.top_bar;

                // ID: top_bar

                TextView textView1 = (TextView)ViewBindings.findChildViewById(view, id);

                if (textView1 != null) {

                    // The root is cast only after all three children are found. A root of another
                    // type then raises ClassCastException, not the missing-view message.
                    return new FragmentMyContentBinding(((LinearLayout)view), fragmentContainerView1, tabLayout, textView1);

                }}}

        // Reached only when a lookup returned null.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentMyContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // attach is false, so the inflater only uses the parent for layout params.
        View view = layoutInflater.inflate(R.layout.fragment_my_content, viewGroup, false);

        // flag set to true requires a non-null viewGroup.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentMyContentBinding.bind(view);

}

public static FragmentMyContentBinding inflate(LayoutInflater layoutInflater) {

        // The result has no parent and gets no layout params from one.
        return FragmentMyContentBinding.inflate(layoutInflater, null, false);

}

@Override

public LinearLayout getRoot() {

        return this.rootView;

}}
