package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.tabs.TabLayout;

import se.synenia.media.reader.R;

import unnamed.On1;
import unnamed.Rj1;

public final class FragmentMyContentBinding implements On1 {
    private final LinearLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final TabLayout myContentTabLayout;

    public final TextView topBar;

    private FragmentMyContentBinding(LinearLayout linearLayout, FragmentContainerView fragmentContainerView, TabLayout tabLayout, TextView textView) {
        this.rootView = linearLayout;
        this.fragmentContainer = fragmentContainerView;
        this.myContentTabLayout = tabLayout;
        this.topBar = textView;
    }

public static FragmentMyContentBinding bind(View view) {

        int id = R.id.fragment_container;

        // ID: fragment_container

        FragmentContainerView fragmentContainerView1 = (FragmentContainerView)Rj1.E(id, view);

        if (fragmentContainerView1 != null) {

            id = R.id.my_content_tab_layout;

            // ID: my_content_tab_layout

            TabLayout tabLayout = (TabLayout)Rj1.E(id, view);

            if (tabLayout != null) {

                id = R.id.top_bar;

                // ID: top_bar

                TextView textView1 = (TextView)Rj1.E(id, view);

                if (textView1 != null) {

                    return new FragmentMyContentBinding(((LinearLayout)view), fragmentContainerView1, tabLayout, textView1);

                }}}

        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentMyContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        View view = layoutInflater.inflate(R.layout.fragment_my_content, viewGroup, false);

        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentMyContentBinding.bind(view);

}

public static FragmentMyContentBinding inflate(LayoutInflater layoutInflater) {

        return FragmentMyContentBinding.inflate(layoutInflater, null, false);

}

@Override

public LinearLayout getRoot() {

        return this.rootView;

}}
