/*
 * Binds the start_page_component_latest_issue_item layout to final fields. The layout has a
 * ConstraintLayout root holding title, description and info texts, a thumbnail, download and
 * remove-download buttons, a corner background, a progress bar and a read button. Unlike the
 * header binding, its texts are plain TextViews, and it has no background image, overlay or inner
 * container found by id. bind requires nine children in a nested chain and throws with the
 * resource name of the first missing one. inflate builds the tree and delegates to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentLatestIssueItemBinding implements ViewBinding {
    /**
     * Typed as plain View, so corner_download_background may be any view class.
     */
    public final View cornerDownloadBackground;
    public final TextView descriptionText;
    public final ImageView downloadIssueButton;
    public final ProgressBar downloadProgressBar;
    /**
     * This is not a child found by id: bind passes the root view here as well as to rootView, so
     * both fields hold the same object.
     */
    public final ConstraintLayout headerInfoContainer;
    public final TextView infoText;
    public final ImageView issueRemoveDownload;
    public final TextView readButton;
    private final ConstraintLayout rootView;
    public final ImageView thumbnailImage;
    public final TextView titleText;

    private StartPageComponentLatestIssueItemBinding(ConstraintLayout constraintLayout, View view, TextView textView, ImageView imageView, ProgressBar progressBar, ConstraintLayout constraintLayout2, TextView textView2, ImageView imageView2, TextView textView3, ImageView imageView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.cornerDownloadBackground = view;
        this.descriptionText = textView;
        this.downloadIssueButton = imageView;
        this.downloadProgressBar = progressBar;
        this.headerInfoContainer = constraintLayout2;
        this.infoText = textView2;
        this.issueRemoveDownload = imageView2;
        this.readButton = textView3;
        this.thumbnailImage = imageView3;
        this.titleText = textView4;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Children are searched in this order: corner_download_background, description_text,
     * download_issue_button, download_progress_bar, info_text, issue_remove_download, read_button,
     * thumbnail_image, title_text. Example: if the first six are found but read_button is missing,
     * id equals read_button at the throw, and thumbnail_image and title_text are never searched.
     */
    public static StartPageComponentLatestIssueItemBinding bind(View view) {
        int id = R.id.corner_download_background;
        View cornerView = ViewBindings.findChildViewById(view, id);
        if (cornerView != null) {
            id = R.id.description_text;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.download_issue_button;
                ImageView imageView = ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.download_progress_bar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        // The root is cast after four successful lookups, so a root of the wrong
                        // type raises ClassCastException only when those four children exist.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        id = R.id.info_text;
                        TextView textView2 = ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.issue_remove_download;
                            ImageView imageView2 = ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.read_button;
                                TextView textView3 = ViewBindings.findChildViewById(view, id);
                                if (textView3 != null) {
                                    id = R.id.thumbnail_image;
                                    ImageView imageView3 = ViewBindings.findChildViewById(view, id);
                                    if (imageView3 != null) {
                                        id = R.id.title_text;
                                        TextView textView4 = ViewBindings.findChildViewById(view, id);
                                        if (textView4 != null) {
                                            // The root object fills both the first and the sixth
                                            // argument, giving rootView and headerInfoContainer.
                                            return new StartPageComponentLatestIssueItemBinding(constraintLayout, cornerView, textView, imageView, progressBar, constraintLayout, textView2, imageView2, textView3, imageView3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StartPageComponentLatestIssueItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is fixed to false. Attaching happens only through addView below, which requires
     * a non-null viewGroup when attachToParent is true.
     */
    public static StartPageComponentLatestIssueItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_latest_issue_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
