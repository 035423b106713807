/*
 * Binds the views of the replica_overview_spread layout, whose root is a ReplicaOverviewSpread, to
 * typed final fields so callers need no repeated lookups. Callers can inflate the layout, which
 * passes the new root to bind, or call bind on a view already inflated from that layout. bind
 * looks up five required children by id and throws if any is absent. Every field is set once in
 * the private constructor, so a binding stays tied to one view tree.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.replica.ReplicaOverviewSpread;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReplicaOverviewSpreadBinding implements ViewBinding {
    private final ReplicaOverviewSpread rootView;
    public final ImageView leftImageView;
    public final FrameLayout loadingView;
    /**
     * Holds the same object as rootView, because bind passes the root view for both constructor
     * arguments.
     */
    public final ReplicaOverviewSpread replicaOverviewSpreadLayout;
    public final ImageView rightImageView;
    public final TextView spreadLabelLeft;
    public final TextView spreadLabelRight;

    private ReplicaOverviewSpreadBinding(ReplicaOverviewSpread replicaOverviewSpread, ImageView imageView, FrameLayout frameLayout, ReplicaOverviewSpread replicaOverviewSpread2, ImageView imageView2, TextView textView, TextView textView2) {
        this.rootView = replicaOverviewSpread;
        this.leftImageView = imageView;
        this.loadingView = frameLayout;
        this.replicaOverviewSpreadLayout = replicaOverviewSpread2;
        this.rightImageView = imageView2;
        this.spreadLabelLeft = textView;
        this.spreadLabelRight = textView2;
    }

    @Override
    public ReplicaOverviewSpread getRoot() {
        return this.rootView;
    }

    /**
     * Children are looked up in a fixed order, and id is updated before each lookup, so when one
     * is missing the message names the first absent child. For example, if both image views and
     * loading_view exist but spread_label_left does not, id holds spread_label_left at the throw,
     * and spread_label_right is never searched.
     */
    public static ReplicaOverviewSpreadBinding bind(View view) {
        int id = R.id.left_image_view;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.loading_view;
            FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                // The cast comes after two lookups, so a root of the wrong type raises
                // ClassCastException only when left_image_view and loading_view both exist.
                ReplicaOverviewSpread replicaOverviewSpread = (ReplicaOverviewSpread) view;
                id = R.id.right_image_view;
                ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.spread_label_left;
                    TextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.spread_label_right;
                        TextView textView2 = ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            return new ReplicaOverviewSpreadBinding(replicaOverviewSpread, imageView, frameLayout, replicaOverviewSpread, imageView2, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ReplicaOverviewSpreadBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ReplicaOverviewSpreadBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so attaching happens only in the
        // addView call below. A true attachToParent with a null viewGroup fails there.
        View inflate = layoutInflater.inflate(R.layout.replica_overview_spread, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
