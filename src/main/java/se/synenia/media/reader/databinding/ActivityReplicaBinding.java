/*
 * Gives typed field access to the views of the replica screen, so callers use fields instead of
 * repeated id lookups. An instance comes either from inflate, which builds the tree from
 * R.layout.activity_replica and hands its root to bind, or from bind called directly on a tree
 * that already exists. bind looks up twenty-four views by id under the root in a fixed order,
 * stops at the first one that is absent and throws, and otherwise passes them all with the root to
 * the private constructor. The object then only stores these references and does no further work.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioMaxiPlayerView;
import se.synenia.media.reader.widget.MagicLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReplicaBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind casts it to FrameLayout, so the layout's
     * root element must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public field is final and set once by the constructor; bind checks every one against
     * null before construction, so callers never need their own null checks.
     */
    @NonNull
    public final ImageView audioPlayerButton;

    @NonNull
    public final AudioMaxiPlayerView audioPlayerMaxi;

    @NonNull
    public final MaterialCardView closeButton;

    @NonNull
    public final ProgressBar contentProgressBar;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final ImageView icReplicaNext;

    @NonNull
    public final ImageView icReplicaPrev;

    @NonNull
    public final View nextPageView;

    @NonNull
    public final FrameLayout nextReplicaContainer;

    @NonNull
    public final ProgressBar nextReplicaProgress;

    @NonNull
    public final TextView pagenumLabel;

    @NonNull
    public final View prevPageView;

    @NonNull
    public final ProgressBar prevReplicaProgress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout replicaBrowseButton;

    @NonNull
    public final MagicLayout replicaLayout;

    @NonNull
    public final MaterialCardView replicaOverviewBrowseHolder;

    @NonNull
    public final MaterialCardView replicaOverviewButton;

    @NonNull
    public final MaterialCardView shareButton;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final TextView shareText;

    @NonNull
    public final View splitterLeft;

    @NonNull
    public final View splitterRight;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityReplicaBinding(@NonNull FrameLayout rootView, @NonNull ImageView audioPlayerButton,
            @NonNull AudioMaxiPlayerView audioPlayerMaxi, @NonNull MaterialCardView closeButton,
            @NonNull ProgressBar contentProgressBar, @NonNull Guideline guidelineMiddle,
            @NonNull ImageView icReplicaNext, @NonNull ImageView icReplicaPrev, @NonNull View nextPageView,
            @NonNull FrameLayout nextReplicaContainer, @NonNull ProgressBar nextReplicaProgress,
            @NonNull TextView pagenumLabel, @NonNull View prevPageView, @NonNull ProgressBar prevReplicaProgress,
            @NonNull ProgressBar progressBar, @NonNull ConstraintLayout replicaBrowseButton,
            @NonNull MagicLayout replicaLayout, @NonNull MaterialCardView replicaOverviewBrowseHolder,
            @NonNull MaterialCardView replicaOverviewButton, @NonNull MaterialCardView shareButton,
            @NonNull ImageView shareIcon, @NonNull TextView shareText, @NonNull View splitterLeft,
            @NonNull View splitterRight, @NonNull ViewPager2 viewPager) {
        // Plain assignments with no copying or validation; the references stay fixed for the life
        // of this object even if views are later removed from the tree.
        this.rootView = rootView;
        this.audioPlayerButton = audioPlayerButton;
        this.audioPlayerMaxi = audioPlayerMaxi;
        this.closeButton = closeButton;
        this.contentProgressBar = contentProgressBar;
        this.guidelineMiddle = guidelineMiddle;
        this.icReplicaNext = icReplicaNext;
        this.icReplicaPrev = icReplicaPrev;
        this.nextPageView = nextPageView;
        this.nextReplicaContainer = nextReplicaContainer;
        this.nextReplicaProgress = nextReplicaProgress;
        this.pagenumLabel = pagenumLabel;
        this.prevPageView = prevPageView;
        this.prevReplicaProgress = prevReplicaProgress;
        this.progressBar = progressBar;
        this.replicaBrowseButton = replicaBrowseButton;
        this.replicaLayout = replicaLayout;
        this.replicaOverviewBrowseHolder = replicaOverviewBrowseHolder;
        this.replicaOverviewButton = replicaOverviewButton;
        this.shareButton = shareButton;
        this.shareIcon = shareIcon;
        this.shareText = shareText;
        this.splitterLeft = splitterLeft;
        this.splitterRight = splitterRight;
        this.viewPager = viewPager;
    }

    /**
     * Narrows the ViewBinding return type from View to FrameLayout, which holds because bind
     * already cast the root to that type.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false, so the root gets no layout params from a parent and
     * the caller must attach it, for example by way of getRoot.
     */
    @NonNull
    public static ActivityReplicaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent the
     * addView call below throws NullPointerException.
     */
    @NonNull
    public static ActivityReplicaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that the returned View is the layout root rather than
        // parent; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_replica, parent, false);
        if (attachToParent) {
            // The only point where the root joins parent; it runs before bind, so if bind then
            // throws, the root stays added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Creates no views; works on any existing tree whose root is a FrameLayout and that contains
     * all twenty-four ids.
     */
    @NonNull
    public static ActivityReplicaBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before the lookup and breaks out of this block when the view is
        // absent, so afterwards id names the first missing view in lookup order. Example: if both
        // audio_player_button and close_button are absent, the first check breaks with id equal to
        // R.id.audio_player_button, and the error names only that view.
        missingId: {
            id = R.id.audio_player_button;
            // The generic return type is inferred from the local variable, so a view of a
            // different class under this id fails with ClassCastException instead of the
            // missing-view error.
            ImageView audioPlayerButton = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayerButton == null) {
                break missingId;
            }

            id = R.id.audio_player_maxi;
            AudioMaxiPlayerView audioPlayerMaxi = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayerMaxi == null) {
                break missingId;
            }

            id = R.id.close_button;
            MaterialCardView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.content_progress_bar;
            ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (contentProgressBar == null) {
                break missingId;
            }

            id = R.id.guidelineMiddle;
            Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }

            id = R.id.icReplicaNext;
            ImageView icReplicaNext = ViewBindings.findChildViewById(rootView, id);
            if (icReplicaNext == null) {
                break missingId;
            }

            id = R.id.icReplicaPrev;
            ImageView icReplicaPrev = ViewBindings.findChildViewById(rootView, id);
            if (icReplicaPrev == null) {
                break missingId;
            }

            id = R.id.nextPageView;
            View nextPageView = ViewBindings.findChildViewById(rootView, id);
            if (nextPageView == null) {
                break missingId;
            }

            id = R.id.next_replica_container;
            FrameLayout nextReplicaContainer = ViewBindings.findChildViewById(rootView, id);
            if (nextReplicaContainer == null) {
                break missingId;
            }

            id = R.id.next_replica_progress;
            ProgressBar nextReplicaProgress = ViewBindings.findChildViewById(rootView, id);
            if (nextReplicaProgress == null) {
                break missingId;
            }

            id = R.id.pagenumLabel;
            TextView pagenumLabel = ViewBindings.findChildViewById(rootView, id);
            if (pagenumLabel == null) {
                break missingId;
            }

            id = R.id.prevPageView;
            View prevPageView = ViewBindings.findChildViewById(rootView, id);
            if (prevPageView == null) {
                break missingId;
            }

            id = R.id.prev_replica_progress;
            ProgressBar prevReplicaProgress = ViewBindings.findChildViewById(rootView, id);
            if (prevReplicaProgress == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.replica_browse_button;
            ConstraintLayout replicaBrowseButton = ViewBindings.findChildViewById(rootView, id);
            if (replicaBrowseButton == null) {
                break missingId;
            }

            id = R.id.replicaLayout;
            MagicLayout replicaLayout = ViewBindings.findChildViewById(rootView, id);
            if (replicaLayout == null) {
                break missingId;
            }

            id = R.id.replica_overview_browse_holder;
            MaterialCardView replicaOverviewBrowseHolder = ViewBindings.findChildViewById(rootView, id);
            if (replicaOverviewBrowseHolder == null) {
                break missingId;
            }

            id = R.id.replica_overview_button;
            MaterialCardView replicaOverviewButton = ViewBindings.findChildViewById(rootView, id);
            if (replicaOverviewButton == null) {
                break missingId;
            }

            id = R.id.share_button;
            MaterialCardView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.shareIcon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.share_text;
            TextView shareText = ViewBindings.findChildViewById(rootView, id);
            if (shareText == null) {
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

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the FrameLayout cast comes last, so a root
            // of the wrong type fails with ClassCastException only after all lookups pass.
            return new ActivityReplicaBinding((FrameLayout) rootView, audioPlayerButton, audioPlayerMaxi,
                    closeButton, contentProgressBar, guidelineMiddle, icReplicaNext, icReplicaPrev, nextPageView,
                    nextReplicaContainer, nextReplicaProgress, pagenumLabel, prevPageView, prevReplicaProgress,
                    progressBar, replicaBrowseButton, replicaLayout, replicaOverviewBrowseHolder, replicaOverviewButton,
                    shareButton, shareIcon, shareText, splitterLeft, splitterRight, viewPager);
        }
        // getResourceName turns the int id into its full resource name, in the form
        // package:id/entry, so the message shows the layout's id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Propagates out of inflate as well, so a failed bind yields no binding object at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
