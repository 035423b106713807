/*
 * Binds one issue's display data to a carousel cell: it shows the rendered header or hides the
 * label, sets the accessibility description, and loads the thumbnail through
 * ThumbnailFetchService. thumbnailToLoadId records the thumbnail the latest bind wants, while
 * loadedThumbnailId and thumbnailBitmap record the one on screen, and the fetch callback compares
 * against thumbnailToLoadId so a late result for an earlier bind is dropped. A new
 * DownloadViewHelper is made on every bind and refreshed once the thumbnail state is settled. The
 * listener is told whenever a new bitmap goes on screen.
 */
package se.synenia.media.reader.widget.startpage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.CarouselCellBinding;
import se.synenia.media.reader.service.ThumbnailFetchService;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.DebugLog;

public class IssueViewHolder extends RecyclerView.ViewHolder {
    private final CarouselCellBinding viewBinding;
    private Bitmap thumbnailBitmap = null;
    /**
     * An empty string means no thumbnail is shown; recycleBitmap resets it to this.
     */
    private String loadedThumbnailId = "";
    private String thumbnailToLoadId = "";
    private final OnThumbnailSetListener onThumbnailSetListener;

    private IssueIdentifier issueIdentifier = null;
    private IssueViewData viewData = null;

    private DownloadViewHelper downloadHelper;

    public interface OnThumbnailSetListener {
        void onThumbnailSet(IssueViewHolder viewHolder);
    }

    public IssueViewHolder(final CarouselCellBinding viewBinding, final OnThumbnailSetListener onThumbnailSetListener) {
        super(viewBinding.getRoot());
        this.viewBinding = viewBinding;

        this.onThumbnailSetListener = onThumbnailSetListener;
    }

    private void hideProgressBarNow() {
        viewBinding.issueCellProgressBarHolder.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public void bind(final IssueIdentifier issueIdentifier, final IssueViewData viewData, final boolean isIssueDownloaded) {
        this.issueIdentifier = issueIdentifier;
        this.viewData = viewData;

        // Rebuilt on each bind because the downloaded state belongs to the newly bound issue.
        downloadHelper = new DownloadViewHelper(viewBinding.downloadIssueButton, viewBinding.issueRemoveDownload,
                viewBinding.downloadProgressBar, viewBinding.cornerDownloadBackground, isIssueDownloaded);

        final Media thumbnail = viewData == null ? null : viewData.getThumbnail();
        thumbnailToLoadId = thumbnail == null ? "" : thumbnail.getId();
        // The old image is cleared only when the wanted thumbnail differs, so rebinding the same
        // issue keeps its bitmap on screen.
        if (!thumbnailToLoadId.equals(loadedThumbnailId)) {
            recycleBitmap();
        }
        // The download views are refreshed with no issue first; loadThumbnail refreshes them again
        // with the identifier once the thumbnail is settled.
        downloadHelper.updateViews(null);
        loadThumbnail(issueIdentifier, thumbnail, thumbnailToLoadId);

        final CharSequence cellHeader = viewData == null ? null : viewData.getCellHeader();
        if (TextUtils.isEmpty(cellHeader)) {
            viewBinding.issueCellHeaderLabel.setVisibility(View.GONE);
            // Clearing the description stops a cell without a header from keeping the previous
            // issue's description.
            itemView.setContentDescription(null);
        } else {
            viewBinding.issueCellHeaderLabel.setVisibility(View.VISIBLE);
            viewBinding.issueCellHeaderLabel.setText(cellHeader);
            itemView.setContentDescription(itemView.getContext()
                    .getString(se.synenia.media.reader.base.R.string.accessibility_open_issue, cellHeader));
        }
    }

    private void loadThumbnail(final IssueIdentifier issueIdentifier, final Media thumbnail, final String thumbnailId) {
        final boolean thumbnailIdExists = thumbnailId != null && !thumbnailId.isEmpty();
        // A fetch is needed when no bitmap is held or the held bitmap belongs to another thumbnail
        // id.
        final boolean needToLoad = thumbnailIdExists && (thumbnailBitmap == null || !loadedThumbnailId.equals(thumbnailId));
        // Three cases: no thumbnail id clears the image, a missing or different bitmap starts a
        // fetch, and otherwise the bitmap already held is shown again.
        if (!thumbnailIdExists) {
            recycleBitmap();
            downloadHelper.updateViews(issueIdentifier);
        } else if (needToLoad) {
            recycleBitmap();
            //The holder may have been bound to another issue while fetching; only the thumbnail still wanted is applied.
            ThumbnailFetchService.fetchThumbnail(issueIdentifier, thumbnail, new ThumbnailFetchService.BitmapListener() {
                @Override
                public void onThumbnailFetched(IssueIdentifier issueIdentifier, final String thumbnailId, final Bitmap bitmap) {
                    if (thumbnailToLoadId.equals(thumbnailId)) {
                        setThumbnail(thumbnailId, bitmap);
                        downloadHelper.updateViews(issueIdentifier);
                    } else {
                        DebugLog.log();
                    }
                }

                @Override
                public void onThumbnailFetchFailed(IssueIdentifier issueIdentifier) {
                    DebugLog.log(issueIdentifier);
                }
            });
        } else {
            setThumbnail(loadedThumbnailId, thumbnailBitmap);
            downloadHelper.updateViews(issueIdentifier);
        }
    }

    /**
     * Set the thumbnail to display in this holder
     */
    private synchronized void setThumbnail(final String issueId, final Bitmap thumbnailBitmap) {
        // A bitmap that has already been recycled is treated as null, so the view is cleared
        // instead of drawing it.
        final Bitmap recycledBitmap = thumbnailBitmap != null && thumbnailBitmap.isRecycled() ? null : thumbnailBitmap;

        final Bitmap oldBitmap = this.thumbnailBitmap;
        this.loadedThumbnailId = issueId;
        this.thumbnailBitmap = recycledBitmap;
        if (oldBitmap != null) {
            // Setting the same bitmap again returns early, leaving the view as it is and skipping
            // the listener.
            if (oldBitmap.equals(recycledBitmap)) {
                return;
            }
            viewBinding.issueCellThumbnailImage.setImageResource(R.drawable.placeholder_issue);
        }
        viewBinding.issueCellThumbnailImage.setImageBitmap(recycledBitmap);
        // The background is cleared once a bitmap has been set.
        viewBinding.issueCellThumbnailImage.setBackground(null);

        if (onThumbnailSetListener != null) {
            onThumbnailSetListener.onThumbnailSet(this);
        }
    }

    /**
     * Returns the issue identifier previously used in bind()
     */
    public IssueIdentifier getIssueIdentifier() {
        return issueIdentifier;
    }

    /**
     * Returns the issue data previously used in bind()
     */
    public IssueViewData getViewData() {
        return viewData;
    }

    /**
     * Hide the progress bar after 3 seconds
     */
    public void hideProgressBar() {
        Dispatch.after(3000).main(() -> hideProgressBarNow());
    }

    /**
     * Only drops the reference and shows the placeholder; Bitmap.recycle is not called here.
     * Clearing loadedThumbnailId makes the next loadThumbnail fetch again.
     */
    public void recycleBitmap() {
        loadedThumbnailId = "";
        viewBinding.issueCellThumbnailImage.setImageResource(R.drawable.placeholder_issue);
        thumbnailBitmap = null;
    }

    //Loads the thumbnail of the bound view data again unless it is already shown
    public void reloadThumbnailIfEmpty() {
        if (viewData == null) {
            return;
        }
        final Media thumbnail = viewData.getThumbnail();
        final String thumbnailId = thumbnail == null ? "" : thumbnail.getThumbnailId();
        loadThumbnail(issueIdentifier, thumbnail, thumbnailId);
    }

    /**
     * Set the progress of the progress bar for this cell
     */
    public void setProgress(int progress, int max) {
        // Expects the holder's first child to be a ProgressBar. The bar switches to determinate
        // mode with the given range, e.g. progress 40 of max 100 fills it to 40 percent.
        final ProgressBar progressBar = (ProgressBar) viewBinding.issueCellProgressBarHolder.getChildAt(0);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setIndeterminate(false);
    }

    /**
     * Show the progress bar
     */
    public void showProgressBar() {
        viewBinding.issueCellProgressBarHolder.setVisibility(View.VISIBLE);
    }
}
