/*
 * Binds the no_appconfig_error_view layout, a ConstraintLayout holding an error image, a Guideline
 * and three text views. inflate builds the tree from the resource and passes its root to bind.
 * bind looks up the children by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The root is exposed twice, through getRoot and through the
 * noInternetHolder field.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoAppconfigErrorViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView connectionErrorImage;

    /**
     * The Guideline is still a required binding, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline5;

    /**
     * This is the same object as rootView, obtained by casting the root rather than by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout noInternetHolder;

    @NonNull
    public final TextView noInternetText;

    @NonNull
    public final TextView retryInstructionsText;

    @NonNull
    public final TextView retryText;

    private NoAppconfigErrorViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView connectionErrorImage, @NonNull Guideline guideline5,
            @NonNull ConstraintLayout noInternetHolder, @NonNull TextView noInternetText,
            @NonNull TextView retryInstructionsText, @NonNull TextView retryText) {
        this.rootView = rootView;
        this.connectionErrorImage = connectionErrorImage;
        this.guideline5 = guideline5;
        this.noInternetHolder = noInternetHolder;
        this.noInternetText = noInternetText;
        this.retryInstructionsText = retryInstructionsText;
        this.retryText = retryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoAppconfigErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoAppconfigErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that the returned view is the new root. A non-null
        // parent only contributes layout params until addView attaches the root.
        View root = inflater.inflate(R.layout.no_appconfig_error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoAppconfigErrorViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // A break from any lookup jumps past the return to the exception, carrying the id that
        // failed.
        missingId: {
            // The lookup order decides which id is reported. For example, if both
            // connection_error_image and retry_text are missing, the message names
            // connection_error_image.
            id = R.id.connection_error_image;
            ImageView connectionErrorImage = ViewBindings.findChildViewById(rootView, id);
            if (connectionErrorImage == null) {
                break missingId;
            }

            id = R.id.guideline5;
            Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            // The cast comes after two lookups. A non-ConstraintLayout root that is missing
            // connection_error_image still reports the missing id, while one that holds both of
            // the first children fails here with a ClassCastException.
            ConstraintLayout noInternetHolder = (ConstraintLayout) rootView;

            id = R.id.no_internet_text;
            TextView noInternetText = ViewBindings.findChildViewById(rootView, id);
            if (noInternetText == null) {
                break missingId;
            }

            id = R.id.retry_instructions_text;
            TextView retryInstructionsText = ViewBindings.findChildViewById(rootView, id);
            if (retryInstructionsText == null) {
                break missingId;
            }

            id = R.id.retry_text;
            TextView retryText = ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            return new NoAppconfigErrorViewBinding((ConstraintLayout) rootView,
                    connectionErrorImage, guideline5, noInternetHolder, noInternetText,
                    retryInstructionsText, retryText);
        }
        // getResourceName returns the full package:type/entry form of the id, so the message
        // identifies the exact resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
