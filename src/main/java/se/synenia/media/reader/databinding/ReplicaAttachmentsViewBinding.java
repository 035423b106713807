/*
 * Binds the replica_attachments_view layout, whose root is a ReplicaAttachmentsView holding four
 * AdaptiveImageView children. inflate builds the tree, and bind looks up slot1 to slot4 in that
 * order, throwing a NullPointerException that names the first missing slot. getRoot returns the
 * root typed as ReplicaAttachmentsView, so callers reach its own methods without a cast.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.replica.ReplicaAttachmentsView;
import se.synenia.media.reader.widget.AdaptiveImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReplicaAttachmentsViewBinding implements ViewBinding {
    @NonNull
    private final ReplicaAttachmentsView rootView;

    /**
     * Each of slot1 to slot4 is required: the layout must hold all four ids or bind fails.
     */
    @NonNull
    public final AdaptiveImageView slot1;

    @NonNull
    public final AdaptiveImageView slot2;

    @NonNull
    public final AdaptiveImageView slot3;

    @NonNull
    public final AdaptiveImageView slot4;

    private ReplicaAttachmentsViewBinding(@NonNull ReplicaAttachmentsView rootView,
            @NonNull AdaptiveImageView slot1, @NonNull AdaptiveImageView slot2,
            @NonNull AdaptiveImageView slot3, @NonNull AdaptiveImageView slot4) {
        this.rootView = rootView;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slot4 = slot4;
    }

    @Override
    @NonNull
    public ReplicaAttachmentsView getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplicaAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReplicaAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching so that bind gets the ReplicaAttachmentsView
        // itself. attachToParent true then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.replica_attachments_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplicaAttachmentsViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // A break leaves this block for the exception, with id still set to the slot that was not
        // found.
        missingId: {
            // For example, if slot3 is absent, slot1 and slot2 are found, id is set to R.id.slot3,
            // the break leaves the block, and the message names slot3.
            id = R.id.slot1;
            AdaptiveImageView slot1 = ViewBindings.findChildViewById(rootView, id);
            if (slot1 == null) {
                break missingId;
            }

            id = R.id.slot2;
            AdaptiveImageView slot2 = ViewBindings.findChildViewById(rootView, id);
            if (slot2 == null) {
                break missingId;
            }

            id = R.id.slot3;
            AdaptiveImageView slot3 = ViewBindings.findChildViewById(rootView, id);
            if (slot3 == null) {
                break missingId;
            }

            id = R.id.slot4;
            AdaptiveImageView slot4 = ViewBindings.findChildViewById(rootView, id);
            if (slot4 == null) {
                break missingId;
            }

            // Casting the root last means a root of another type with all four slots present fails
            // here with a ClassCastException.
            return new ReplicaAttachmentsViewBinding((ReplicaAttachmentsView) rootView, slot1,
                    slot2, slot3, slot4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
