/*
 * Binds the views of one carousel cell, with a ConstraintLayout root, into a single object with a
 * field per view. The inflate methods build the cell from R.layout.carousel_cell and call bind.
 * bind finds eight views by id, takes the root itself as a ninth, and throws on the first one
 * missing. Each cell inflated this way gets its own binding, since the fields are fixed to one
 * view tree.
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

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds final references only; there is no state beyond the views of one cell.
 */
public final class CarouselCellBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by id below the root, so it is a different view from carouselCellHolderRoot, which is
     * the root itself.
     */
    @NonNull
    public final ConstraintLayout carouselCellHolder;

    @NonNull
    public final ConstraintLayout carouselCellHolderRoot;

    /**
     * Declared as a plain View, so bind accepts any view type carrying this id.
     */
    @NonNull
    public final View cornerDownloadBackground;

    @NonNull
    public final ImageView downloadIssueButton;

    /**
     * bind searches the whole root for this bar, not issueCellProgressBarHolder, so it does not
     * check that the bar sits inside that holder.
     */
    @NonNull
    public final ProgressBar downloadProgressBar;

    @NonNull
    public final TextView issueCellHeaderLabel;

    @NonNull
    public final FrameLayout issueCellProgressBarHolder;

    @NonNull
    public final ImageView issueCellThumbnailImage;

    @NonNull
    public final ImageView issueRemoveDownload;

    /**
     * Private, so every instance comes from bind with all arguments already checked for null.
     */
    private CarouselCellBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout carouselCellHolder,
            @NonNull ConstraintLayout carouselCellHolderRoot,
            @NonNull View cornerDownloadBackground, @NonNull ImageView downloadIssueButton,
            @NonNull ProgressBar downloadProgressBar, @NonNull TextView issueCellHeaderLabel,
            @NonNull FrameLayout issueCellProgressBarHolder,
            @NonNull ImageView issueCellThumbnailImage, @NonNull ImageView issueRemoveDownload) {
        this.rootView = rootView;
        this.carouselCellHolder = carouselCellHolder;
        this.carouselCellHolderRoot = carouselCellHolderRoot;
        this.cornerDownloadBackground = cornerDownloadBackground;
        this.downloadIssueButton = downloadIssueButton;
        this.downloadProgressBar = downloadProgressBar;
        this.issueCellHeaderLabel = issueCellHeaderLabel;
        this.issueCellProgressBarHolder = issueCellProgressBarHolder;
        this.issueCellThumbnailImage = issueCellThumbnailImage;
        this.issueRemoveDownload = issueRemoveDownload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarouselCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller decides where the cell goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarouselCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only to build the root's layout params; the inflater itself never
        // attaches.
        View root = inflater.inflate(R.layout.carousel_cell, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarouselCellBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // Setting id before each search leaves it holding the failed id when the block is left
            // by a break.
            id = R.id.carousel_cell_holder;
            ConstraintLayout carouselCellHolder = ViewBindings.findChildViewById(rootView, id);
            if (carouselCellHolder == null) {
                break missingId;
            }

            // Taken from the root by a cast, because findChildViewById only searches below the
            // root.
            ConstraintLayout carouselCellHolderRoot = (ConstraintLayout) rootView;

            id = R.id.corner_download_background;
            View cornerDownloadBackground = ViewBindings.findChildViewById(rootView, id);
            if (cornerDownloadBackground == null) {
                break missingId;
            }

            id = R.id.download_issue_button;
            ImageView downloadIssueButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadIssueButton == null) {
                break missingId;
            }

            id = R.id.download_progress_bar;
            ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgressBar == null) {
                break missingId;
            }

            id = R.id.issue_cell_header_label;
            TextView issueCellHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (issueCellHeaderLabel == null) {
                break missingId;
            }

            id = R.id.issue_cell_progress_bar_holder;
            FrameLayout issueCellProgressBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (issueCellProgressBarHolder == null) {
                break missingId;
            }

            id = R.id.issue_cell_thumbnail_image;
            ImageView issueCellThumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (issueCellThumbnailImage == null) {
                break missingId;
            }

            id = R.id.issue_remove_download;
            ImageView issueRemoveDownload = ViewBindings.findChildViewById(rootView, id);
            if (issueRemoveDownload == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view; the root is cast again for the
            // private rootView field.
            return new CarouselCellBinding((ConstraintLayout) rootView, carouselCellHolder,
                    carouselCellHolderRoot, cornerDownloadBackground, downloadIssueButton,
                    downloadProgressBar, issueCellHeaderLabel, issueCellProgressBarHolder,
                    issueCellThumbnailImage, issueRemoveDownload);
        }
        // Maps the failing id to its resource name, so the exception names the view, for example
        // one ending in id/issue_remove_download.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
