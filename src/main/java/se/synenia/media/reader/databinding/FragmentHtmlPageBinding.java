/*
 * Gives the HTML page screen typed access to its progress bar and web view, with htmlPageLayout as
 * a second name for the root RelativeLayout. inflate builds the tree from the fragment_html_page
 * layout, can attach it to a parent, and passes it to bind. bind requires both children and throws
 * for the first one that is absent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHtmlPageBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * The same object as rootView.
     */
    public final RelativeLayout htmlPageLayout;

    public final ProgressBar progressBar;

    public final WebView webView;

    private FragmentHtmlPageBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ProgressBar progressBar, WebView webView) {
        this.rootView = relativeLayout;
        this.htmlPageLayout = relativeLayout2;
        this.progressBar = progressBar;
        this.webView = webView;
    }

/**
 * progress_bar is searched before web_view, and web_view is searched only if the progress bar was
 * found.
 */
public static FragmentHtmlPageBinding bind(View view) {

        // The root is cast before the lookups, so a root that is not a RelativeLayout fails with
        // ClassCastException first.
        RelativeLayout relativeLayout = (RelativeLayout)view;
        int id = R.id.progress_bar;

        // ID: progress_bar

        ProgressBar progressBar1 = (ProgressBar)ViewBindings.findChildViewById(view, id);

        if (progressBar1 != null) {

            id = R.id.web_view;

            // ID: web_view

            WebView webView1 = (WebView)ViewBindings.findChildViewById(view, id);

            if (webView1 != null) {

                // The root is passed twice, filling both rootView and htmlPageLayout.
                return new FragmentHtmlPageBinding(relativeLayout, relativeLayout, progressBar1, webView1);

            }}

        // id names whichever of the two lookups returned null.
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));

}

public static FragmentHtmlPageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean flag) {

        View view = layoutInflater.inflate(R.layout.fragment_html_page, viewGroup, false);

        // flag set to true needs a non-null viewGroup for addView.
        if(flag) {

            viewGroup.addView(view);

        }

        return FragmentHtmlPageBinding.bind(view);

}

public static FragmentHtmlPageBinding inflate(LayoutInflater layoutInflater) {

        return FragmentHtmlPageBinding.inflate(layoutInflater, null, false);

}

@Override

public RelativeLayout getRoot() {

        return this.rootView;

}}
