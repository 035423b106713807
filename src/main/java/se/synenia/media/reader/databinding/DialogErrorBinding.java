/*
 * Binds the generic error dialog layout to typed fields for its title, message, content area and
 * OK/cancel buttons. The inflate overloads inflate the layout and hand the result to bind. bind
 * succeeds only when every listed child exists, and it takes the root view, cast to
 * RelativeLayout, as the binding root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogErrorBinding implements ViewBinding {
    public final Button cancelButton;
    public final LinearLayout contentView;
    public final TextView messageLabel;
    public final Button okButton;
    private final RelativeLayout rootView;
    public final TextView titleLabel;
    private DialogErrorBinding(RelativeLayout rootView, Button cancelButton, LinearLayout contentView, TextView messageLabel, Button okButton, TextView titleLabel) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.contentView = contentView;
        this.messageLabel = messageLabel;
        this.okButton = okButton;
        this.titleLabel = titleLabel;
    }

    /**
     * Children are found in the order cancel, content, message, ok, title. The first null stops
     * the search, and id then holds that child's ID for the error message.
     */
    public static DialogErrorBinding bind(View view) {
        int id = R.id.cancel_button;
        Button button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.content_view;
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.message_label;
                TextView textView = ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.ok_button;
                    Button button2 = ViewBindings.findChildViewById(view, id);
                    if (button2 != null) {
                        id = R.id.title_label;
                        TextView textView2 = ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The root view has to be a RelativeLayout, otherwise this cast throws
                            // ClassCastException.
                            return new DialogErrorBinding((RelativeLayout) view, button, linearLayout, textView, button2, textView2);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message names the missing view's full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflated without attaching so the view can be bound first. A non-null root still
        // supplies layout params.
        View inflate = inflater.inflate(R.layout.dialog_error, root, false);
        if (attachToRoot) {
            // Requires a non-null root when attachToRoot is true.
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
