/*
 * Gives typed access to the views of the connection-error dialog layout, either by inflating that
 * layout or by wrapping a view tree that already exists. Both inflate overloads end in bind, which
 * looks up each required child by ID and fails on the first one it cannot find. The root layout is
 * used both as the binding root and as noInternetHolder, so those two fields always refer to the
 * same ConstraintLayout.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogConnectionErrorBinding implements ViewBinding {
    public final ImageView connectionErrorImage;
    private final ConstraintLayout rootView;
    /**
     * Not looked up by ID: bind passes the root view itself here, so this equals getRoot().
     */
    public final ConstraintLayout noInternetHolder;
    public final TextView noInternetText;
    public final TextView retryInstructionsText;
    public final TextView retryText;
    public final TextView showDownloadedInstructionsText;
    public final Button showDownloadedText;
    private DialogConnectionErrorBinding(ConstraintLayout rootView, ImageView connectionErrorImage, ConstraintLayout noInternetHolder, TextView noInternetText, TextView retryInstructionsText, TextView retryText, TextView showDownloadedInstructionsText, Button showDownloadedText) {
        this.rootView = rootView;
        this.connectionErrorImage = connectionErrorImage;
        this.noInternetHolder = noInternetHolder;
        this.noInternetText = noInternetText;
        this.retryInstructionsText = retryInstructionsText;
        this.retryText = retryText;
        this.showDownloadedInstructionsText = showDownloadedInstructionsText;
        this.showDownloadedText = showDownloadedText;
    }

    /**
     * Lookups run in a fixed order, and id is reassigned before each one so that on failure it
     * still names the view that was missing. For example, if retry_text is absent, the method
     * falls through with id set to R.id.retry_text.
     */
    public static DialogConnectionErrorBinding bind(View view) {
        int id = R.id.connection_error_image;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            // The cast runs only after the image is found; a root that is not a ConstraintLayout
            // throws ClassCastException here rather than the missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.no_internet_text;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.retry_instructions_text;
                TextView textView2 = ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.retry_text;
                    TextView textView3 = ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        id = R.id.show_downloaded_instructions_text;
                        TextView textView4 = ViewBindings.findChildViewById(view, id);
                        if (textView4 != null) {
                            id = R.id.show_downloaded_text;
                            Button button = ViewBindings.findChildViewById(view, id);
                            if (button != null) {
                                // The same constraintLayout goes in twice, once as rootView and
                                // once as noInternetHolder.
                                return new DialogConnectionErrorBinding(constraintLayout, imageView, constraintLayout, textView, textView2, textView3, textView4, button);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last tried ID into its full resource name, so the message
        // shows which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogConnectionErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogConnectionErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The parent is passed so it can supply layout params, but attaching is always false here;
        // attachment is done by hand below.
        View inflate = inflater.inflate(R.layout.dialog_connection_error, root, false);
        // When attachToRoot is true, root must be non-null, because addView is called on it
        // directly.
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
