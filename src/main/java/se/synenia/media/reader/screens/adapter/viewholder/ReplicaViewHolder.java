/*
 * Fills one list cell for a replica search hit with its title, optional publication date, loading
 * indicator, HTML excerpt, page footer and page thumbnail. Thumbnail loading is deferred through a
 * task posted to the item view, so the cell's measured width can be used to build the image URL. A
 * rebind cancels any task still waiting. The URL last handed to Glide is remembered so that a
 * rebind with the same URL does not reload, and each loaded bitmap is shown with a layer of search
 * hit boxes drawn over it.
 */
package se.synenia.media.reader.screens.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.net.GlideUtils;
import se.synenia.media.reader.screens.adapter.items.SearchReplicaItem;
import se.synenia.media.reader.screens.adapter.viewholder.listeners.ItemClickListener;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.media.reader.utils.ReplicaBoxUtilsKt;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.archive.ReplicaPageBox;


public class ReplicaViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;
    private final ImageView thumbnailView;
    private final TextView titleText;
    private final TextView excerptText;
    private final TextView footerText;
    private final TextView issueText;
    private final View loadingView;

    /**
     * String form of the URL last passed to showThumbnail. hideThumbnail resets it to null, so any
     * real URL loads again after a placeholder.
     */
    private String currentlyLoadedThumbnailUrl = null;
    /**
     * The posted runnable that has not run yet. It is kept so it can be removed before a new one
     * is scheduled or when the thumbnail is hidden.
     */
    private Runnable pendingThumbnailTask = null;

    public ReplicaViewHolder(View itemView) {
        super(itemView);

        rootView = itemView.findViewById(R.id.archive_item_replica_cell_inner_holder);
        thumbnailView = (ImageView) itemView.findViewById(R.id.issue_item_image);
        titleText = (TextView) itemView.findViewById(R.id.issue_item_title_text);
        excerptText = (TextView) itemView.findViewById(R.id.issue_item_excerpt);
        footerText = (TextView) itemView.findViewById(R.id.issue_item_page_footer);
        issueText = (TextView) itemView.findViewById(R.id.issue_item_date);
        loadingView = itemView.findViewById(R.id.archive_cell_loading_holder);
        TalkbackManagerKt.applyButtonRole(this.itemView);
    }

    /**
     * Every optional view is set to shown or hidden in both branches, because a recycled holder
     * keeps the visibility left by its previous item.
     */
    public void bind(final SearchReplicaItem item, final ItemClickListener<SearchReplicaItem> clickListener) {
        Context ctx = rootView.getContext();

        titleText.setText(item.getTitleName());
        if (item.getIssuePublicationDate() != null) {
            issueText.setText(DateUtils.toIsoDateStamp(item.getIssuePublicationDate()));
            issueText.setVisibility(View.VISIBLE);
        } else {
            issueText.setVisibility(View.GONE);
        }

        if (item.isLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        String body = item.getBody();
        // The excerpt is shown only for a non-null, non-empty body, and the body is cleaned before
        // it is parsed as HTML.
        if (body != null && !body.isEmpty()) {
            excerptText.setVisibility(View.VISIBLE);
            String cleanBody = HtmlKt.cleanHtml(body);
            excerptText.setText(HtmlKt.fromHtml(cleanBody));
        } else {
            excerptText.setVisibility(View.GONE);
        }

        // The int page number becomes a string for the format resource, so page 12 is passed as
        // "12".
        String pageNo = String.valueOf(item.getPageNo());
        footerText.setText(ctx.getString(se.synenia.media.reader.base.R.string.pagenum_format, pageNo));

        if (item.hasMedia()) {
            loadThumbnail(item.getIssueIdentifier(), item.getMedia(), item.getHitBoxes());
        } else {
            hideThumbnail();
        }

        // The listener is replaced on every bind, so a click reports the item currently bound
        // rather than an earlier one.
        rootView.setOnClickListener((view) -> clickListener.onClick(item));
    }

    private void hideThumbnail() {
        // Cancels a deferred load from an earlier bind so it cannot overwrite the placeholder
        // later.
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = null;
        currentlyLoadedThumbnailUrl = null;
        Integer placeholder = R.drawable.placeholder_issue;
        // Loads the placeholder as a drawable into the thumbnail view
        Glide.with(thumbnailView).load(placeholder).into(thumbnailView);
    }

    private void loadThumbnail(IssueIdentifier issueIdentifier, Media media, List<ReplicaPageBox> hitBoxList) {
        // Only the newest task may run, so the previous one is removed before a new one is posted.
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = () -> loadThumbnailIfChanged(issueIdentifier, media, hitBoxList);
        // Posting delays the work until after pending layout, so itemView.getWidth() in
        // loadThumbnailIfChanged sees the laid-out width.
        itemView.post(pendingThumbnailTask);
    }

    private void loadThumbnailIfChanged(
            IssueIdentifier issueIdentifier,
            Media media,
            List<ReplicaPageBox> hitBoxList
    ) {
        GlideUrl
                thumbnailGlideUrl =
                GlideUtils.getMediaThumbnailGlideUrl(issueIdentifier.getTitleId(), media, itemView.getWidth());
        // The load is skipped when the URL string equals the one already loaded. A null URL loads
        // nothing, but the view is still made visible.
        if (thumbnailGlideUrl != null && !thumbnailGlideUrl.toStringUrl().equals(currentlyLoadedThumbnailUrl)) {
            thumbnailView.post(() -> showThumbnail(thumbnailGlideUrl, hitBoxList));
        }
        thumbnailView.setVisibility(View.VISIBLE);
    }

    private void showThumbnail(GlideUrl thumbnailUrl, List<ReplicaPageBox> hitBoxList) {
        // The URL is recorded as soon as the request is issued, not when the image arrives.
        currentlyLoadedThumbnailUrl = thumbnailUrl.toStringUrl();
        Glide.with(thumbnailView)
                .load(thumbnailUrl)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_issue)
                        .error(R.drawable.placeholder_issue))
                .into(new DrawableImageViewWithHitBoxTarget(thumbnailView, hitBoxList));
    }

    /**
     * A Glide target that shows the loaded drawable together with an overlay of the hit boxes
     * captured for this request.
     */
    public class DrawableImageViewWithHitBoxTarget extends DrawableImageViewTarget {
        private final List<ReplicaPageBox> hitBoxList;

        public DrawableImageViewWithHitBoxTarget(ImageView view, List<ReplicaPageBox> hitBoxList) {
            super(view);
            this.hitBoxList = hitBoxList;
        }

        // Draws the search hit boxes on top of the loaded page bitmap
        @Override
        public void setResource(Drawable resource) {
            // The overlay is sized from the bitmap's pixel width and height so the boxes match the
            // page image. A drawable that is not a bitmap leaves the view empty.
            if (resource instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                LayerDrawable layers =
                        new LayerDrawable(new Drawable[] {resource,
                                ReplicaBoxUtilsKt.searchBoxThumbnailDrawable(thumbnailView.getContext(),
                                        hitBoxList, bitmap.getWidth(), bitmap.getHeight())});
                super.setResource(layers);
            } else {
                super.setResource((Drawable)null);
            }
        }
    }
}
