/*
 * Binds the views of the single-issue start page layout to typed fields so callers can reach the
 * header, subheader and body text, the thumbnail, and the read, download, remove-download and
 * progress controls without repeated lookups. Both inflate paths build the view tree and pass its
 * root to bind. bind resolves each child by id and throws on the first one that is absent. The
 * resulting object holds only final references into that one tree, so its fields stay consistent
 * with each other for as long as the tree is in use.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.AutoResizeTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentSingleIssueBinding implements ViewBinding {
    @NonNull
    public final AutoResizeTextView bodyTextView;

    @NonNull
    public final View cornerDownloadBackground;

    @NonNull
    public final ImageView downloadIssueButton;

    @NonNull
    public final ProgressBar downloadProgressBar;

    @NonNull
    public final AutoResizeTextView headerTextView;

    @NonNull
    public final ImageView issueRemoveDownload;

    @NonNull
    public final ImageView readButton;

    /**
     * Private and exposed through getRoot; bind stores the same object in relativeLayout2, so both
     * refer to the layout's top-level ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout relativeLayout2;

    @NonNull
    public final TextView subheaderTextView;

    @NonNull
    public final ImageView thumbnailImage;

    /**
     * Private so that every instance comes from bind, which passes a non-null value for each
     * argument only after all of its lookups have succeeded.
     */
    private StartPageComponentSingleIssueBinding(@NonNull ConstraintLayout rootView, @NonNull
            AutoResizeTextView bodyTextView, @NonNull View cornerDownloadBackground,
            @NonNull ImageView downloadIssueButton, @NonNull ProgressBar downloadProgressBar, @NonNull
            AutoResizeTextView headerTextView, @NonNull ImageView issueRemoveDownload,
            @NonNull ImageView readButton, @NonNull ConstraintLayout relativeLayout2, @NonNull
            TextView subheaderTextView, @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.bodyTextView = bodyTextView;
        this.cornerDownloadBackground = cornerDownloadBackground;
        this.downloadIssueButton = downloadIssueButton;
        this.downloadProgressBar = downloadProgressBar;
        this.headerTextView = headerTextView;
        this.issueRemoveDownload = issueRemoveDownload;
        this.readButton = readButton;
        this.relativeLayout2 = relativeLayout2;
        this.subheaderTextView = subheaderTextView;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has no container to build layout params for, so attributes that
     * need a parent are dropped and the root is left detached for the caller to add.
     */
    @NonNull
    public static StartPageComponentSingleIssueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StartPageComponentSingleIssueBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach forced to false lets the inflater create layout params
        // that match the parent's type; attaching happens afterwards through addView. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.start_page_component_single_issue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StartPageComponentSingleIssueBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup returns null and control leaves the block, id
        // holds exactly the view that was missing.
        int id;
        // Labeled block: each break skips the return and falls through to the error path, so
        // reaching the return means all nine child lookups found a view.
        missingId: {
            id = R.id.body_text_view;
            AutoResizeTextView bodyTextView = ViewBindings.findChildViewById(rootView, R.id.body_text_view);
            if (bodyTextView == null) {
                break missingId;
            }

            id = R.id.corner_download_background;
            View cornerDownloadBackground = ViewBindings.findChildViewById(rootView, R.id.corner_download_background);
            if (cornerDownloadBackground == null) {
                break missingId;
            }

            id = R.id.download_issue_button;
            ImageView downloadIssueButton = ViewBindings.findChildViewById(rootView, R.id.download_issue_button);
            if (downloadIssueButton == null) {
                break missingId;
            }

            id = R.id.download_progress_bar;
            ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, R.id.download_progress_bar);
            if (downloadProgressBar == null) {
                break missingId;
            }

            id = R.id.header_text_view;
            AutoResizeTextView headerTextView = ViewBindings.findChildViewById(rootView, R.id.header_text_view);
            if (headerTextView == null) {
                break missingId;
            }

            id = R.id.issue_remove_download;
            ImageView issueRemoveDownload = ViewBindings.findChildViewById(rootView, R.id.issue_remove_download);
            if (issueRemoveDownload == null) {
                break missingId;
            }

            id = R.id.read_button;
            ImageView readButton = ViewBindings.findChildViewById(rootView, R.id.read_button);
            if (readButton == null) {
                break missingId;
            }

            // The root itself is used rather than a child lookup, so relativeLayout2 and getRoot()
            // return the same object. id is not updated here, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

            id = R.id.subheader_text_view;
            TextView subheaderTextView = ViewBindings.findChildViewById(rootView, R.id.subheader_text_view);
            if (subheaderTextView == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, R.id.thumbnail_image);
            if (thumbnailImage == null) {
                break missingId;
            }

            return new StartPageComponentSingleIssueBinding((ConstraintLayout) rootView, bodyTextView,
                    cornerDownloadBackground, downloadIssueButton, downloadProgressBar, headerTextView,
                    issueRemoveDownload, readButton, relativeLayout2, subheaderTextView, thumbnailImage);
        }
        // Turns the numeric id into its full resource name, in the package:type/entry form, so the
        // message names the view the inflated layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
