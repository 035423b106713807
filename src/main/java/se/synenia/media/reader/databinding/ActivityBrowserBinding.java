/*
 * Binds the in-app browser layout: a RelativeLayout root holding a Toolbar, two labels, three
 * image buttons, a progress bar and a WebView, each exposed as a final field. bind checks every
 * required child in a fixed order and stops at the first one that is absent, reporting that view's
 * resource name. Both inflate overloads create the tree from the layout resource, optionally
 * attach it to a parent, and then delegate to bind, so a binding never exists with a missing view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBrowserBinding implements ViewBinding {
    /**
     * This is the root layout itself, not a child, so it is the same object that getRoot returns.
     */
    @NonNull
    public final RelativeLayout browserActivityHolder;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton openBrowserButton;
    @NonNull
    public final TextView pageNameLabel;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final Toolbar topBar;
    @NonNull
    public final WebView webView;
    /**
     * Backs getRoot. It is kept private so the root is reached through the ViewBinding method,
     * while browserActivityHolder exposes the same object publicly.
     */
    @NonNull
    private final RelativeLayout rootView;

    private ActivityBrowserBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout browserActivityHolder, @NonNull ImageButton closeButton,
            @NonNull ImageButton openBrowserButton, @NonNull TextView pageNameLabel,
            @NonNull ProgressBar progressBar, @NonNull ImageButton shareButton,
            @NonNull TextView titleLabel, @NonNull Toolbar topBar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.browserActivityHolder = browserActivityHolder;
        this.closeButton = closeButton;
        this.openBrowserButton = openBrowserButton;
        this.pageNameLabel = pageNameLabel;
        this.progressBar = progressBar;
        this.shareButton = shareButton;
        this.titleLabel = titleLabel;
        this.topBar = topBar;
        this.webView = webView;
    }

    @NonNull
    public static ActivityBrowserBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another class fails with
        // ClassCastException before any missing-child check.
        RelativeLayout browserActivityHolder = (RelativeLayout) rootView;

        // id is reassigned before each lookup so the throw below reports the view that was
        // actually missing. For example, if close_button and open_browser_button are found but
        // page_name_label is not, id still holds page_name_label's id when control falls through,
        // and the message names it.
        int id = R.id.close_button;
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.open_browser_button;
            ImageButton openBrowserButton = ViewBindings.findChildViewById(rootView, id);
            if (openBrowserButton != null) {
                id = R.id.page_name_label;
                TextView pageNameLabel = ViewBindings.findChildViewById(rootView, id);
                if (pageNameLabel != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.share_button;
                        ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
                        if (shareButton != null) {
                            id = R.id.title_label;
                            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                            if (titleLabel != null) {
                                id = R.id.top_bar;
                                Toolbar topBar = ViewBindings.findChildViewById(rootView, id);
                                if (topBar != null) {
                                    id = R.id.web_view;
                                    WebView webView = ViewBindings.findChildViewById(rootView, id);
                                    if (webView != null) {
                                        // Reached only when all eight children were found. The
                                        // root is passed twice, once as rootView and once as
                                        // browserActivityHolder.
                                        return new ActivityBrowserBinding(
                                                (RelativeLayout) rootView, browserActivityHolder,
                                                closeButton, openBrowserButton, pageNameLabel,
                                                progressBar, shareButton, titleLabel, topBar,
                                                webView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to this line. getResourceName turns the numeric id
        // into its package:type/name form, which makes the message readable.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and attaching is done separately below, so bind always
        // receives the inflated layout root itself.
        View root = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            // The caller must supply a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
