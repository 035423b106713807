/*
 * Binds the views of an alert dialog layout with a RelativeLayout root: a title, a message, a
 * content container, and OK and cancel buttons. inflate builds R.layout.dialog_alert and passes
 * the root to bind. bind finds the five views by id in a fixed order and throws on the first
 * absent one, so a binding is either complete or never made.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only holds final references to one inflated dialog tree; a new inflation needs a new binding.
 */
public final class DialogAlertBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final TextView messageLabel;

    @NonNull
    public final Button okButton;

    @NonNull
    public final TextView titleLabel;

    /**
     * Private, reached only from bind after all five views were found.
     */
    private DialogAlertBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
            @NonNull LinearLayout contentView, @NonNull TextView messageLabel,
            @NonNull Button okButton, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.contentView = contentView;
        this.messageLabel = messageLabel;
        this.okButton = okButton;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller adds getRoot() wherever the dialog needs it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false only builds layout params for the root; adding it is left to
        // attachToParent.
        View root = inflater.inflate(R.layout.dialog_alert, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after the add, so a missing view is reported with the root already attached.
        return bind(root);
    }

    @NonNull
    public static DialogAlertBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its id.
        int id;
        missingId: {
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.message_label;
            TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // title_label is also used in other layouts; the search stays below this root, so
            // those views cannot be matched here.
            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            return new DialogAlertBinding((RelativeLayout) rootView, cancelButton, contentView,
                    messageLabel, okButton, titleLabel);
        }
        // Converts the id left at the break into its resource name, so the exception says which
        // dialog view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
