/*
 * Gives the interstitial screen typed access to its NoScrollWebView, with mainContainer as a
 * second name for the root LinearLayout. inflate builds the tree from the fragment_interstitial
 * layout, can attach it, and calls bind. bind throws if the web view cannot be found.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.NoScrollWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInterstitialBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout as rootView.
     */
    public final LinearLayout mainContainer;

    public final NoScrollWebView webViewInterstitial;

    private FragmentInterstitialBinding(LinearLayout linearLayout, LinearLayout linearLayout2, NoScrollWebView noScrollWebView) {
        this.rootView = linearLayout;
        this.mainContainer = linearLayout2;
        this.webViewInterstitial = noScrollWebView;
    }

/**
 * There is only one required child. When the lookup returns null, the message names
 * web_view_interstitial.
 */
public static FragmentInterstitialBinding bind(View view) {

        // The root is cast before the lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before the web view is searched.
        LinearLayout linearLayout = (LinearLayout)view;
        int id = R.id.web_view_interstitial;

        // ID: web_view_interstitial

        NoScrollWebView noScrollWebView1 = (NoScrollWebView)ViewBindings.findChildViewById(view, id);

        if (noScrollWebView1 != null) {

            // The root fills both rootView and mainContainer.
            return new FragmentInterstitialBinding(linearLayout, linearLayout, noScrollWebView1);

        }

        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentInterstitialBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        // attach is false, so adding the view to the parent is left to the flag branch. The parent
        // still supplies layout params for the root.
        View view = layoutInflater.inflate(R.layout.fragment_interstitial, viewGroup, false);

        // A null viewGroup combined with flag set to true would fail at addView.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentInterstitialBinding.bind(view);

}

public static FragmentInterstitialBinding inflate(LayoutInflater layoutInflater) {

        return FragmentInterstitialBinding.inflate(layoutInflater, null, false);

}

@Override

public LinearLayout getRoot() {

        return this.rootView;

}}
