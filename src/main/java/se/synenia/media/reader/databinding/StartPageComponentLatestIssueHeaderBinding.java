/*
 * Binds the start_page_component_latest_issue_header layout to final fields. The layout has a
 * RelativeLayout root with a background image and overlay, an inner ConstraintLayout and
 * RelativeLayout, title and description AutoResizeTextViews, download and remove-download buttons,
 * a progress bar, a thumbnail and a read button. bind requires all twelve children, looks them up
 * one by one in a nested chain, and builds the binding only at the innermost level. The single
 * throw after the chain reports the first child not found, because id always holds the id most
 * recently searched. inflate creates the tree and feeds it to bind, attaching it to the parent
 * only on request.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.AutoResizeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentLatestIssueHeaderBinding implements ViewBinding {
    public final ImageView backgroundImage;
    /**
     * Typed as plain View, so background_overlay and corner_download_background may be any view
     * class in the layout.
     */
    public final View backgroundOverlay;
    public final View cornerDownloadBackground;
    /**
     * Because the field is an AutoResizeTextView, the view found for description_text must be that
     * class or a subclass. Otherwise the assignment from the generic lookup fails with
     * ClassCastException. The same holds for title_text.
     */
    public final AutoResizeTextView descriptionText;
    public final ImageView downloadIssueButton;
    public final ProgressBar downloadProgressBar;
    /**
     * A child found by id inside the root, not the root itself. headerInfoContainer is likewise a
     * separate RelativeLayout child.
     */
    public final ConstraintLayout headerContainer;
    public final RelativeLayout headerInfoContainer;
    public final TextView infoText;
    public final ImageView issueRemoveDownload;
    public final TextView readButton;
    private final RelativeLayout rootView;
    public final ImageView thumbnailImage;
    public final AutoResizeTextView titleText;

    private StartPageComponentLatestIssueHeaderBinding(RelativeLayout relativeLayout, ImageView imageView, View view, View view2, AutoResizeTextView autoResizeTextView, ImageView imageView2, ProgressBar progressBar, ConstraintLayout constraintLayout, RelativeLayout relativeLayout2, TextView textView, ImageView imageView3, TextView textView2, ImageView imageView4, AutoResizeTextView autoResizeTextView2) {
        this.rootView = relativeLayout;
        this.backgroundImage = imageView;
        this.backgroundOverlay = view;
        this.cornerDownloadBackground = view2;
        this.descriptionText = autoResizeTextView;
        this.downloadIssueButton = imageView2;
        this.downloadProgressBar = progressBar;
        this.headerContainer = constraintLayout;
        this.headerInfoContainer = relativeLayout2;
        this.infoText = textView;
        this.issueRemoveDownload = imageView3;
        this.readButton = textView2;
        this.thumbnailImage = imageView4;
        this.titleText = autoResizeTextView2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * The lookups nest twelve levels deep, so reaching the constructor means every required child
     * is non-null. Example: if background_image through description_text are found but
     * download_issue_button is missing, id equals download_issue_button when control drops to the
     * throw, and the remaining seven children are never searched.
     */
    public static StartPageComponentLatestIssueHeaderBinding bind(View view) {
        int id = R.id.background_image;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.background_overlay;
            View overlayView = ViewBindings.findChildViewById(view, id);
            if (overlayView != null) {
                id = R.id.corner_download_background;
                View cornerView = ViewBindings.findChildViewById(view, id);
                if (cornerView != null) {
                    id = R.id.description_text;
                    AutoResizeTextView autoResizeTextView = ViewBindings.findChildViewById(view, id);
                    if (autoResizeTextView != null) {
                        id = R.id.download_issue_button;
                        ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                        if (imageView2 != null) {
                            id = R.id.download_progress_bar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                            if (progressBar != null) {
                                id = R.id.header_container;
                                ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
                                if (constraintLayout != null) {
                                    id = R.id.header_info_container;
                                    RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, id);
                                    if (relativeLayout != null) {
                                        id = R.id.info_text;
                                        TextView textView = ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = R.id.issue_remove_download;
                                            ImageView imageView3 = ViewBindings.findChildViewById(view, id);
                                            if (imageView3 != null) {
                                                id = R.id.read_button;
                                                TextView textView2 = ViewBindings.findChildViewById(view, id);
                                                if (textView2 != null) {
                                                    id = R.id.thumbnail_image;
                                                    ImageView imageView4 = ViewBindings.findChildViewById(view, id);
                                                    if (imageView4 != null) {
                                                        id = R.id.title_text;
                                                        AutoResizeTextView autoResizeTextView2 = ViewBindings.findChildViewById(view, id);
                                                        if (autoResizeTextView2 != null) {
                                                            // Here the root is cast to RelativeLayout last, so a
                                                            // root of the wrong type is detected only after all
                                                            // twelve children have been found.
                                                            return new StartPageComponentLatestIssueHeaderBinding((RelativeLayout) view, imageView, overlayView, cornerView, autoResizeTextView, imageView2, progressBar, constraintLayout, relativeLayout, textView, imageView3, textView2, imageView4, autoResizeTextView2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. getResourceName turns the numeric id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StartPageComponentLatestIssueHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, then attaches only if asked, so a null viewGroup works only when
     * attachToParent is false.
     */
    public static StartPageComponentLatestIssueHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_latest_issue_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
