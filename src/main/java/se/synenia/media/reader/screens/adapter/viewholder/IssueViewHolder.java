/*
 * Binds an archive issue row: title and issue name, loading overlay, thumbnail, and a download
 * control whose icon, click action and focus order follow the item's download status. Thumbnails
 * use the same posted two-step load as the article row, with a cancellable pending task and a
 * last-loaded URL, but hideThumbnail here does not hide the image view. Clicking the row opens the
 * issue. The download button either starts a download or asks for removal, and each action is
 * reported through its own listener. Some visibilities are set only when they differ from the
 * current value.
 */
package se.synenia.media.reader.screens.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.ItemArchiveIssueBinding;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.net.GlideUtils;
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem;
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem;
import se.synenia.media.reader.screens.adapter.items.RemovableItem;
import se.synenia.media.reader.screens.adapter.viewholder.listeners.ItemClickListener;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;


public class IssueViewHolder extends RecyclerView.ViewHolder {

    private final ItemArchiveIssueBinding viewBinding;
    /**
     * Last URL given to Glide; it is reset to null when the thumbnail is hidden so the next load
     * is not skipped.
     */
    private String currentlyLoadedThumbnailUrl = null;
    /**
     * The pending row task from loadThumbnail, cancelled on rebind or hide.
     */
    private Runnable pendingThumbnailTask = null;

    public IssueViewHolder(ItemArchiveIssueBinding viewBinding) {
        super(viewBinding.root);
        this.viewBinding = viewBinding;

        TalkbackManagerKt.applyButtonRole(itemView);
    }

    /**
     * Unlike the article row, the image view stays visible and shows the issue placeholder.
     */
    private void hideThumbnail() {
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = null;
        currentlyLoadedThumbnailUrl = null;
        Glide.with(viewBinding.issueItemImage).load(R.drawable.placeholder_issue)
                .into(viewBinding.issueItemImage);
    }

    private void applyThumbnail(GlideUrl glideModel) {
        currentlyLoadedThumbnailUrl = glideModel.toStringUrl();
        Glide.with(viewBinding.issueItemImage).load(glideModel)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_issue).error(R.drawable.placeholder_issue))
                .into(viewBinding.issueItemImage);
    }

    private void updateThumbnail(IssueIdentifier id, Media media) {
        // The width is read from the row, so this runs from a posted task after bind.
        GlideUrl glideModel = GlideUtils.getMediaThumbnailGlideUrl(id.getTitleId(), media, itemView.getWidth());
        // A null URL, or the URL already shown, skips the request.
        if (glideModel != null && !glideModel.toStringUrl().equals(currentlyLoadedThumbnailUrl)) {
            viewBinding.issueItemImage.post(() -> applyThumbnail(glideModel));
        }
        if (viewBinding.issueItemImage.getVisibility() != View.VISIBLE) {
            viewBinding.issueItemImage.setVisibility(View.VISIBLE);
        }
    }

    private void loadThumbnail(IssueIdentifier id, Media media) {
        // Drops the previous bind's task so that only the newest issue's image is loaded.
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = () -> updateThumbnail(id, media);
        itemView.post(pendingThumbnailTask);
    }

    public void bind(IssueArchiveItem item,
                     ItemClickListener<PublicationPreviewBrowsableItem> clickListener,
                     ItemClickListener<PublicationPreviewBrowsableItem> downloadClickerListener,
                     ItemClickListener<RemovableItem> removeClickListener) {

        String issueName = item.getIssueName();
        String titleName = item.getTitleName();

        // With title "Daily" and issue "12" this gives "Daily 12", and the next line gives "Daily,
        // 12"; with no issue name this value is just "Daily".
        String contentDescriptionName = issueName != null ? titleName + " " + issueName : titleName;
        String contentDescription = titleName + ", " + issueName;

        viewBinding.issueItemTitleText.setText(titleName);
        viewBinding.issueName.setText(issueName);
        // The issue name view is always shown, even when the name is null.
        if (viewBinding.issueName.getVisibility() != View.VISIBLE) viewBinding.issueName.setVisibility(View.VISIBLE);

        if (item.isLoading()) {
            if (viewBinding.archiveCellLoadingHolder.getVisibility() != View.VISIBLE) {
                viewBinding.archiveCellLoadingHolder.setVisibility(View.VISIBLE);
            }
        } else if (viewBinding.archiveCellLoadingHolder.getVisibility() != View.GONE) {
            viewBinding.archiveCellLoadingHolder.setVisibility(View.GONE);
        }

        // Built from the title and issue ids for the thumbnail lookup, which uses only the title
        // id.
        IssueIdentifier identifier = new IssueIdentifier(item.getTitleId(), item.getIssueId());
        if (item.hasMedia()) {
            loadThumbnail(identifier, item.getThumbnailMedia());
        } else {
            hideThumbnail();
        }

        // A missing progress entry counts as NOT_DOWNLOADED, so the row offers a download.
        IssueManager.DownloadStatus downloadStatus = item.getDownloadProgress() != null ? item.getDownloadProgress().downloadStatus : IssueManager.DownloadStatus.NOT_DOWNLOADED;

        switch (downloadStatus) {

            // Focus moves down to the button, which now shows the remove icon and asks the remove
            // listener to delete this issue.
            case DOWNLOADED:
                this.itemView.setNextFocusDownId(viewBinding.downloadButton.getId());
                viewBinding.downloadButton.setImageResource(R.drawable.ic_issue_remove_download);

                viewBinding.downloadButton.setContentDescription(viewBinding.downloadButton.getContext()
                        .getString(se.synenia.media.reader.base.R.string.delete_x, item.getContentDescriptionName()));

                viewBinding.downloadButton.setVisibility(View.VISIBLE);
                viewBinding.downloadProgressBar.setVisibility(View.INVISIBLE);
                viewBinding.downloadSpinner.setVisibility(View.INVISIBLE);

                viewBinding.downloadButton.setOnClickListener(
                        view -> removeClickListener.onClick(new RemovableItem(item.getIssueIdentifier()))
                );

                itemView.setContentDescription(itemView.getContext()
                        .getString(se.synenia.media.reader.base.R.string.accessibility_open_issue, contentDescription));
                break;

            // Focus stays on the row, which requests focus because the button is hidden.
            case DOWNLOAD_IN_PROGRESS:
                this.itemView.setNextFocusDownId(View.NO_ID);
                this.itemView.requestFocus();

                viewBinding.downloadButton.setVisibility(View.INVISIBLE);
                // Not null here, because the status was read from this same progress object.
                int progress = item.getDownloadProgress().progress;
                // Progress 40 shows the bar at 40; progress 0 or below shows the spinner instead.
                if (progress > 0) {
                    viewBinding.downloadProgressBar.setVisibility(View.VISIBLE);
                    viewBinding.downloadSpinner.setVisibility(View.INVISIBLE);
                    viewBinding.downloadProgressBar.setProgress(progress);
                } else {
                    viewBinding.downloadProgressBar.setVisibility(View.INVISIBLE);
                    viewBinding.downloadSpinner.setVisibility(View.VISIBLE);
                }
                break;

            // Shows the download icon; a click passes the issue identifier, thumbnail and issue
            // name to the download listener.
            case NOT_DOWNLOADED:
                this.itemView.setNextFocusDownId(viewBinding.downloadButton.getId());
                viewBinding.downloadButton.setImageResource(R.drawable.ic_issue_download);
                viewBinding.downloadButton.setContentDescription(viewBinding.downloadButton.getContext()
                        .getString(se.synenia.media.reader.base.R.string.download_x, item.getContentDescriptionName()));

                viewBinding.downloadButton.setVisibility(View.VISIBLE);
                viewBinding.downloadProgressBar.setVisibility(View.INVISIBLE);
                viewBinding.downloadSpinner.setVisibility(View.INVISIBLE);

                viewBinding.downloadButton.setOnClickListener(
                        view -> downloadClickerListener.onClick(new PublicationPreviewBrowsableItem(
                                item.getIssueIdentifier(), item.getThumbnailMedia(), issueName))
                );

                itemView.setContentDescription(itemView.getContext()
                        .getString(se.synenia.media.reader.base.R.string.accessibility_open_issue, contentDescription));
                break;
        }

        // A row click passes the title name, whereas the download click passes the issue name.
        itemView.setOnClickListener(
                view -> clickListener.onClick(new PublicationPreviewBrowsableItem(
                        item.getIssueIdentifier(), item.getThumbnailMedia(), item.getTitleName()))
        );

        // Set after the switch, so this is the text the row ends up with in every status.
        itemView.setContentDescription(itemView.getContext()
                .getString(se.synenia.media.reader.base.R.string.accessibility_open_issue, contentDescriptionName));
    }
}
