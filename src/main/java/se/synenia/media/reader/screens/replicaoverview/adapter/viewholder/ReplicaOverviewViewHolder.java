/*
 * Binds one first-page entry of an issue in the replica overview list. It sets the issue title and
 * loads the page thumbnail into the right image view. It then gives the image a shadow background
 * and the page label a color that depend on whether the page is selected. bind stores the item and
 * its issue identifier in fields, and the thumbnail loader and the show/hide click handler read
 * those fields later, so they always use the most recent bind. Clicks on the image go to the page
 * click listener, and clicks on the show/hide view go to the show/hide listener.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.databinding.ItemReplicaIssueTitleBinding;
import se.synenia.media.reader.drawable.BoxShadowDrawable;
import se.synenia.media.reader.replica.ThumbnailImageLoader;
import se.synenia.media.reader.screens.replicaoverview.adapter.items.FirstPageItem;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.ColorResourceIds;
import unnamed.ColorResolver;

public class ReplicaOverviewViewHolder extends RecyclerView.ViewHolder {

    private FirstPageItem item;
    private IssueIdentifier issueIdentifier;
    private final ItemReplicaIssueTitleBinding viewBinding;
    /**
     * The label and shadow colors are resolved once from the view's context in the constructor and
     * reused on every bind.
     */
    private final int unselectedLabelBackgroundColor;
    private final int selectedLabelBackgroundColor;
    private final int shadowColor;

    public ReplicaOverviewViewHolder(ItemReplicaIssueTitleBinding viewBinding) {
        super(viewBinding.getRoot());

        this.viewBinding = viewBinding;
        unselectedLabelBackgroundColor = ColorResolver.resolveColor(itemView.getContext(),
            ColorResourceIds.replicaOverviewPageUnselectedSpreadPageTextBackground);
        selectedLabelBackgroundColor = ColorResolver.resolveColor(itemView.getContext(),
            ColorResourceIds.replicaOverviewPageSelectedSpreadPageTextBackground);
        shadowColor = ColorResolver.resolveColor(itemView.getContext(), ColorResourceIds.issueShadow);
    }


    /**
     * A new drawable is built on each bind. The selection flag goes into its adapter together with
     * 0 and two 4 dp values converted to pixels.
     */
    private BoxShadowDrawable createShadowDrawable(boolean isSelectedPage) {
        return new BoxShadowDrawable(unselectedLabelBackgroundColor, shadowColor, selectedLabelBackgroundColor,
            new BoxShadowDrawable.StandardAdapter(0,
                ViewUtils.dpToPx(4), ViewUtils.dpToPx(4), isSelectedPage));
    }

    /**
     * The issue identifier comes from the field rather than a parameter, so this must run after
     * bind has assigned it.
     */
    private void fetchMediaInto(Media image, ImageView imageView) {
        ThumbnailImageLoader.loadThumbnail(issueIdentifier, image, imageView);
    }

    public interface ShowHideClickListener {
        void showIssues(IssueIdentifier issueIdentifier);
        void hideIssues(IssueIdentifier issueIdentifier);
    }

    /**
     * The expanded state is read at click time: an expanded item asks to hide its issue's pages
     * and a collapsed one asks to show them. The identifier comes from the field set by the latest
     * bind, not from the item argument. A null listener makes the click do nothing.
     */
    private void handleShowHideClick(ShowHideClickListener showHideClickListener, FirstPageItem item, View view) {
        if (showHideClickListener != null) {
            if (item.isExpanded()) {
                showHideClickListener.hideIssues(issueIdentifier);
            } else {
                showHideClickListener.showIssues(issueIdentifier);
            }
        }
    }

    private void loadMedia(Media image) {
        fetchMediaInto(image, viewBinding.rightImageView);
    }

    private static void handlePageClick(PageClickListener pageClickListener, FirstPageItem item, View view) {
        pageClickListener.onPageClick(item.getIssueIdentifier(), item.getSpreadId(), item.getPageNumber());
    }

    /**
     * The pagenum_format resource is filled with the page number as text. Any negative number is
     * shown as a dash, so -1 gives the format with "-" and 12 gives it with "12".
     */
    private void updatePageText() {
        String pageNumText = itemView.getContext().getString(R.string.pagenum_format);

        int pageNumber = item.getPageNumber();
        if (pageNumber < 0) {
            viewBinding.spreadLabelRight.setText(String.format(pageNumText, "-"));
        } else {
            viewBinding.spreadLabelRight.setText(String.format(pageNumText, Integer.toString(pageNumber)));
        }
    }

    /**
     * The item and issueIdentifier fields are assigned before loadMedia and updatePageText,
     * because both of those read the fields.
     */
    public void bind(final FirstPageItem item, boolean isSelected, final ShowHideClickListener showHideClickListener, final PageClickListener pageClickListener) {
        this.item = item;
        viewBinding.issueTitle.setText(item.getName());
        issueIdentifier = item.getIssueIdentifier();
        viewBinding.rightImageView.setBackground(createShadowDrawable(isSelected));
        viewBinding.spreadLabelRight.setBackgroundColor(isSelected ? selectedLabelBackgroundColor : unselectedLabelBackgroundColor);
        viewBinding.rightImageView.setOnClickListener((v) -> handlePageClick(pageClickListener, item, v));
        loadMedia(item.getImage());

        setIsLoading(item.isLoading());
        viewBinding.hideShowView.setOnClickListener((v) -> handleShowHideClick(showHideClickListener, item, v));
        // When the title is shown, exactly one of showPages or hidePages is visible, chosen by the
        // expanded state. Otherwise all four views become INVISIBLE rather than GONE, so the row
        // keeps its layout space.
        if(item.showTitle()) {
            viewBinding.issueTitle.setVisibility(View.VISIBLE);
            viewBinding.hideShowView.setVisibility(View.VISIBLE);
            if(item.isExpanded()) {
                viewBinding.hidePages.setVisibility(View.VISIBLE);
                viewBinding.showPages.setVisibility(View.INVISIBLE);
            } else {
                viewBinding.showPages.setVisibility(View.VISIBLE);
                viewBinding.hidePages.setVisibility(View.INVISIBLE);
            }
        } else {
            viewBinding.hideShowView.setVisibility(View.INVISIBLE);
            viewBinding.issueTitle.setVisibility(View.INVISIBLE);
            viewBinding.showPages.setVisibility(View.INVISIBLE);
            viewBinding.hidePages.setVisibility(View.INVISIBLE);
        }
        updatePageText();

    }

    /**
     * Can be called on its own to change only the loading indicator. GONE removes the view from
     * layout while nothing is loading.
     */
    public void setIsLoading(boolean isLoading) {
        if (isLoading) {
            viewBinding.loadingView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.loadingView.setVisibility(View.GONE);
        }
    }
}
