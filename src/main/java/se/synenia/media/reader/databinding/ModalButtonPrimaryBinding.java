/*
 * Binds the modal_button_primary layout, whose root is itself a Button, and exposes that Button
 * both through getRoot and as buyButton. inflate builds the view, and bind only checks and casts
 * the root, since there are no children to look up.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;

public final class ModalButtonPrimaryBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    /**
     * This is the same Button as rootView, not a separate child view.
     */
    @NonNull
    public final Button buyButton;

    private ModalButtonPrimaryBinding(@NonNull Button rootView, @NonNull Button buyButton) {
        this.rootView = rootView;
        this.buyButton = buyButton;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalButtonPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalButtonPrimaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modal_button_primary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalButtonPrimaryBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException whose message is rootView. A root
        // that is not a Button fails with a ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Button buyButton = (Button) rootView;

        return new ModalButtonPrimaryBinding((Button) rootView, buyButton);
    }
}
