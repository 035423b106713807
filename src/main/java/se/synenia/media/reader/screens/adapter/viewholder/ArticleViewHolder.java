/*
 * Binds a search-result article to its archive list row: title, date, loading overlay, excerpt,
 * headline, footer and an optional thumbnail. Date, excerpt, headline and footer are shown only
 * when present and are hidden otherwise, because the holder is reused for other articles. The
 * thumbnail is loaded in two posted steps, first on the row and then on the image view. A new bind
 * cancels the row task of the previous bind before queuing its own. The last loaded URL is
 * remembered, so rebinding the same article does not restart the image load.
 */
package se.synenia.media.reader.screens.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import se.synenia.media.reader.R;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.databinding.ItemArchiveArticleBinding;
import se.synenia.media.reader.net.GlideUtils;
import se.synenia.media.reader.screens.adapter.items.SearchArticleItem;
import se.synenia.media.reader.screens.adapter.viewholder.listeners.ItemClickListener;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;


public class ArticleViewHolder extends RecyclerView.ViewHolder {

    private final ItemArchiveArticleBinding viewBinding;
    /**
     * URL string of the image last handed to Glide; it is null after hideThumbnail so the next
     * load always runs.
     */
    private String currentlyLoadedThumbnailUrl = null;
    /**
     * The posted updateThumbnail task, kept so that a later bind or hideThumbnail can cancel it
     * before it runs for a stale item.
     */
    private Runnable pendingThumbnailTask = null;

    public ArticleViewHolder(ItemArchiveArticleBinding viewBinding) {
        super(viewBinding.getRoot());
        this.viewBinding = viewBinding;

        TalkbackManagerKt.applyButtonRole(itemView);
    }

    /**
     * Loading the placeholder replaces any image a previous article left in the view before the
     * view is hidden.
     */
    private void hideThumbnail() {
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = null;
        currentlyLoadedThumbnailUrl = null;
        Glide.with(viewBinding.issueItemImage).load(R.drawable.placeholder_article)
                .into(viewBinding.issueItemImage);

        viewBinding.issueItemImage.setVisibility(View.GONE);
    }

    private void applyThumbnail(GlideUrl glideModel) {
        currentlyLoadedThumbnailUrl = glideModel.toStringUrl();
        Glide.with(viewBinding.issueItemImage)
                .load(glideModel)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_article).error(R.drawable.placeholder_article))
                .into(viewBinding.issueItemImage);
    }

    private void updateThumbnail(IssueIdentifier id, Media media) {
        // This reads the row's width, which is why it runs from a posted task and not directly in
        // bind.
        GlideUrl glideModel = GlideUtils.getMediaThumbnailGlideUrl(id.getTitleId(), media, itemView.getWidth());
        // The request is skipped when no URL can be built or when the same URL is already loaded;
        // the image is made visible either way.
        if (glideModel != null && !glideModel.toStringUrl().equals(currentlyLoadedThumbnailUrl)) {
            viewBinding.issueItemImage.post(() -> applyThumbnail(glideModel));
        }
        viewBinding.issueItemImage.setVisibility(View.VISIBLE);
    }

    private void loadThumbnail(IssueIdentifier id, Media media) {
        // Cancels the task from an earlier bind so that rapid rebinds load only the newest
        // article's thumbnail.
        itemView.removeCallbacks(pendingThumbnailTask);
        pendingThumbnailTask = () -> updateThumbnail(id, media);
        itemView.post(pendingThumbnailTask);
    }

    public void bind(SearchArticleItem item, ItemClickListener<SearchArticleItem> clickListener) {
        viewBinding.issueItemTitleText.setText(item.getTitleName());

        // A null date hides the date view instead of leaving the date of an older article.
        if (item.getIssuePublicationDate() != null){
            viewBinding.issueItemDate.setText(DateUtils.toIsoDateStamp(item.getIssuePublicationDate()));

            viewBinding.issueItemDate.setVisibility(View.VISIBLE);
        } else {
            viewBinding.issueItemDate.setVisibility(View.GONE);
        }

        if (item.isLoading()) {
            viewBinding.archiveCellLoadingHolder.setVisibility(View.VISIBLE);
        } else {
            viewBinding.archiveCellLoadingHolder.setVisibility(View.GONE);
        }

        final String excerpt = item.getExcerpt();
        if (excerpt != null && !excerpt.isEmpty()) {
            viewBinding.issueItemExcerpt.setVisibility(View.VISIBLE);

            // The excerpt is cleaned before it is parsed as HTML; the headline goes through the
            // same two steps below.
            String cleanHtml = HtmlKt.cleanHtml(excerpt);
            viewBinding.issueItemExcerpt.setText(HtmlKt.fromHtml(cleanHtml));
        } else {
            viewBinding.issueItemExcerpt.setVisibility(View.GONE);
        }

        final String headline = item.getHeadline();
        if (headline != null && !headline.isEmpty()) {
            viewBinding.issueItemHeadline.setVisibility(View.VISIBLE);

            String cleanHtml = HtmlKt.cleanHtml(headline);
            viewBinding.issueItemHeadline.setText(HtmlKt.fromHtml(cleanHtml));
        } else {
            viewBinding.issueItemHeadline.setVisibility(View.GONE);
        }

        final String footer = item.getFooter();
        if (footer != null && !footer.isEmpty()) {
            viewBinding.issueItemPageFooter.setVisibility(View.VISIBLE);
            viewBinding.issueItemPageFooter.setText(footer);
        } else {
            viewBinding.issueItemPageFooter.setVisibility(View.GONE);
        }

        if (item.hasMedia()) {
            loadThumbnail(item.getIssueIdentifier(), item.getMedia());
        } else {
            hideThumbnail();
        }

        // Set again on each bind so that a click reports the item bound now, not an item from an
        // earlier bind.
        viewBinding.getRoot().setOnClickListener(
                view -> sendItemClick(clickListener, item, view)
        );
    }

    private static void sendItemClick(ItemClickListener<SearchArticleItem> clickListener, SearchArticleItem item, View v) {
        clickListener.onClick(item);
    }
}
