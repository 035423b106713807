/*
 * Binds the modal_button_secondary layout, a single Button that serves both as the root and as
 * buyButton. inflate creates it from the resource and can add it to a parent, and bind wraps it
 * after a null check and a cast, with no child lookups.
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

public final class ModalButtonSecondaryBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    /**
     * An alias of rootView: both fields point at the same inflated Button.
     */
    @NonNull
    public final Button buyButton;

    private ModalButtonSecondaryBinding(@NonNull Button rootView, @NonNull Button buyButton) {
        this.rootView = rootView;
        this.buyButton = buyButton;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalButtonSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalButtonSecondaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.modal_button_secondary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalButtonSecondaryBinding bind(@NonNull View rootView) {
        // A null root gives a NullPointerException with the message rootView. A root that is not a
        // Button gives a ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Button buyButton = (Button) rootView;

        return new ModalButtonSecondaryBinding((Button) rootView, buyButton);
    }
}
