/*
 * Binds the licenses screen: a ConstraintLayout root containing a top bar, a home button, a title
 * label and a WebView, each exposed as a final field. bind resolves the four children in a fixed
 * order and throws on the first one that is absent, naming it. Both inflate overloads create the
 * tree from the layout resource, optionally attach it, and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLicensesBinding implements ViewBinding {
    @NonNull
    public final ImageButton licensesHomeButton;
    /**
     * This is a ConstraintLayout child found by id, distinct from the root, unlike the root-alias
     * fields in the other bindings.
     */
    @NonNull
    public final ConstraintLayout licensesTopBar;
    @NonNull
    public final WebView licensesWebview;
    @NonNull
    public final TextView titleLabel;
    /**
     * Returned by getRoot. No public field aliases it, so getRoot is the only way to reach the
     * root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityLicensesBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton licensesHomeButton, @NonNull ConstraintLayout licensesTopBar,
            @NonNull WebView licensesWebview, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.licensesHomeButton = licensesHomeButton;
        this.licensesTopBar = licensesTopBar;
        this.licensesWebview = licensesWebview;
        this.titleLabel = titleLabel;
    }

    @NonNull
    public static ActivityLicensesBinding bind(@NonNull View rootView) {
        // The lookups run in the order home button, top bar, WebView, title label. For example,
        // with the first two found and licenses_webview missing, id holds licenses_webview's id
        // when the nested checks fall through.
        int id = R.id.licenses_home_button;
        ImageButton licensesHomeButton = ViewBindings.findChildViewById(rootView, id);
        if (licensesHomeButton != null) {
            id = R.id.licenses_top_bar;
            ConstraintLayout licensesTopBar = ViewBindings.findChildViewById(rootView, id);
            if (licensesTopBar != null) {
                id = R.id.licenses_webview;
                WebView licensesWebview = ViewBindings.findChildViewById(rootView, id);
                if (licensesWebview != null) {
                    id = R.id.title_label;
                    TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                    if (titleLabel != null) {
                        // The root is cast only once every child has been found; a wrong root type
                        // therefore surfaces as ClassCastException only on this path.
                        return new ActivityLicensesBinding((ConstraintLayout) rootView,
                                licensesHomeButton, licensesTopBar, licensesWebview, titleLabel);
                    }
                }
            }
        }
        // All failed lookups end here. The message uses the resource name of the last id
        // attempted, which is always the first view that was missing.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityLicensesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLicensesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; the optional attach below requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_licenses, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
