/*
 * Gives typed field access to the views of the replica overview screen, built either by inflate
 * from R.layout.activity_replica_overview or by bind on an existing tree. bind looks up thirteen
 * descendants by id in order, throws an exception naming the first one absent, and takes the
 * remaining reference, replicaOverviewLayout, from the root itself. The resulting object only
 * stores these references and exposes the root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReplicaOverviewBinding implements ViewBinding {
    /**
     * The same object as replicaOverviewLayout; bind passes one root for both fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView animatedX;

    @NonNull
    public final ConstraintLayout backButton;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final ImageView icSpreadNext;

    @NonNull
    public final ImageView icSpreadPrev;

    @NonNull
    public final View nextSpreadView;

    @NonNull
    public final TextView partNameLabel;

    @NonNull
    public final View prevSpreadView;

    @NonNull
    public final ConstraintLayout replicaOverviewBrowseButton;

    @NonNull
    public final MaterialCardView replicaOverviewBrowseHolder;

    /**
     * Not found by id: it is the root cast to ConstraintLayout, so it is always identical to
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout replicaOverviewLayout;

    @NonNull
    public final RecyclerView replicaOverviewRecyclerview;

    @NonNull
    public final View splitterLeft;

    @NonNull
    public final View splitterRight;

    /**
     * Receives the root twice, once as rootView and once as replicaOverviewLayout; bind supplies
     * the same instance for both.
     */
    private ActivityReplicaOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView animatedX,
            @NonNull ConstraintLayout backButton, @NonNull Guideline guidelineMiddle,
            @NonNull ImageView icSpreadNext, @NonNull ImageView icSpreadPrev, @NonNull View nextSpreadView,
            @NonNull TextView partNameLabel, @NonNull View prevSpreadView,
            @NonNull ConstraintLayout replicaOverviewBrowseButton,
            @NonNull MaterialCardView replicaOverviewBrowseHolder,
            @NonNull ConstraintLayout replicaOverviewLayout, @NonNull RecyclerView replicaOverviewRecyclerview,
            @NonNull View splitterLeft, @NonNull View splitterRight) {
        this.rootView = rootView;
        this.animatedX = animatedX;
        this.backButton = backButton;
        this.guidelineMiddle = guidelineMiddle;
        this.icSpreadNext = icSpreadNext;
        this.icSpreadPrev = icSpreadPrev;
        this.nextSpreadView = nextSpreadView;
        this.partNameLabel = partNameLabel;
        this.prevSpreadView = prevSpreadView;
        this.replicaOverviewBrowseButton = replicaOverviewBrowseButton;
        this.replicaOverviewBrowseHolder = replicaOverviewBrowseHolder;
        this.replicaOverviewLayout = replicaOverviewLayout;
        this.replicaOverviewRecyclerview = replicaOverviewRecyclerview;
        this.splitterLeft = splitterLeft;
        this.splitterRight = splitterRight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReplicaOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static ActivityReplicaOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout root, not parent, is returned; parent, when given, only
        // supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_replica_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReplicaOverviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before every lookup, so a break leaves it holding the id whose lookup
        // returned null; those assignments are what the error message is built from.
        missingId: {
            id = R.id.animated_x;
            ImageView animatedX = ViewBindings.findChildViewById(rootView, id);
            if (animatedX == null) {
                break missingId;
            }

            id = R.id.back_button;
            ConstraintLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.guidelineMiddle;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.icSpreadNext;
            ImageView icSpreadNext = ViewBindings.findChildViewById(rootView, id);
            if (icSpreadNext == null) {
                break missingId;
            }

            id = R.id.icSpreadPrev;
            ImageView icSpreadPrev = ViewBindings.findChildViewById(rootView, id);
            if (icSpreadPrev == null) {
                break missingId;
            }

            id = R.id.nextSpreadView;
            View nextSpreadView = ViewBindings.findChildViewById(rootView, id);
            if (nextSpreadView == null) {
                break missingId;
            }

            id = R.id.part_name_label;
            TextView partNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (partNameLabel == null) {
                break missingId;
            }

            id = R.id.prevSpreadView;
            View prevSpreadView = ViewBindings.findChildViewById(rootView, id);
            if (prevSpreadView == null) {
                break missingId;
            }

            id = R.id.replica_overview_browse_button;
            ConstraintLayout replicaOverviewBrowseButton = ViewBindings.findChildViewById(rootView, id);
            if (replicaOverviewBrowseButton == null) {
                break missingId;
            }

            id = R.id.replica_overview_browse_holder;
            MaterialCardView replicaOverviewBrowseHolder = ViewBindings.findChildViewById(rootView, id);
            if (replicaOverviewBrowseHolder == null) {
                break missingId;
            }

            // The root needs no lookup, and id is not changed here. This cast runs after ten
            // lookups and before the last three, so a missing view among the first ten is reported
            // before a wrong root type, which fails here with ClassCastException.
            ConstraintLayout replicaOverviewLayout = (ConstraintLayout) rootView;

            id = R.id.replica_overview_recyclerview;
            RecyclerView replicaOverviewRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (replicaOverviewRecyclerview == null) {
                break missingId;
            }

            id = R.id.splitter_left;
            View splitterLeft = ViewBindings.findChildViewById(rootView, id);
            if (splitterLeft == null) {
                break missingId;
            }

            id = R.id.splitter_right;
            View splitterRight = ViewBindings.findChildViewById(rootView, id);
            if (splitterRight == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the root is cast again and passed
            // both as rootView and, through replicaOverviewLayout, as a field.
            return new ActivityReplicaOverviewBinding((ConstraintLayout) rootView, animatedX, backButton,
                    guidelineMiddle, icSpreadNext, icSpreadPrev, nextSpreadView, partNameLabel, prevSpreadView,
                    replicaOverviewBrowseButton, replicaOverviewBrowseHolder, replicaOverviewLayout,
                    replicaOverviewRecyclerview, splitterLeft, splitterRight);
        }
        // Example: a layout without back_button breaks at the second check with id equal to
        // R.id.back_button, so the message ends with id/back_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
