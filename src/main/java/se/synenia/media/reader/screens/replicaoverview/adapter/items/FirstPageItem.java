/*
 * Represents the first page of an issue as an overview row. Its image, title, page number,
 * bookmark and selection are fixed at construction, while expansion, loading and title visibility
 * change only through setters that return a modified copy. The copy constructor carries every
 * field across, so an item held in an earlier list snapshot keeps its old values and a diff can
 * see the change. Equality covers every field except the spread id.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import j$.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public final class FirstPageItem implements OverviewItem {

    private final Bookmark bookmark;
    private final IssueIdentifier issueIdentifier;
    private final Media image;
    /**
     * Only written on a fresh copy inside setIsExpanded, just as isLoading and showTitle are only
     * written inside their own setters.
     */
    private boolean isExpanded;
    private final int pageNumber;
    private final String name;
    private boolean isLoading;
    private final long spreadId;
    private boolean showTitle;
    private final String partName;
    private final boolean isSelected;


    /**
     * The title parameter is stored as name; a new item always starts collapsed and not loading.
     */
    public FirstPageItem(
            Media image, IssueIdentifier issueIdentifier, String title,
            int pageNumber, Bookmark bookmark, boolean isSelected, long spreadId, boolean showTitle, String partName
    ) {
        this.issueIdentifier = issueIdentifier;
        this.image = image;
        this.isExpanded = false;
        this.pageNumber = pageNumber;
        this.bookmark = bookmark;
        this.name = title;
        this.isSelected = isSelected;
        this.isLoading = false;
        this.spreadId = spreadId;
        this.showTitle = showTitle;
        this.partName = partName;
    }

    public String getName() {
        return name;
    }

    public Media getImage() {
        return image;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public Bookmark getBookmark() {
        return bookmark;
    }

    public String getPartName() {
        return partName;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public long getSpreadId() { return spreadId; }

    public IssueIdentifier getIssueIdentifier() {
        return issueIdentifier;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean showTitle() { return showTitle; }

    public boolean isLoading() { return isLoading; }

    /**
     * Returns a new item rather than changing this one, so the caller must keep the returned
     * value; for example item.setIsExpanded(true) leaves item itself collapsed.
     */
    public FirstPageItem setIsExpanded(boolean isExpanded) {
        FirstPageItem newItem = new FirstPageItem(this);
        newItem.isExpanded = isExpanded;
        return newItem;
    }

    public FirstPageItem showTitle(boolean shouldShowTitle) {
        FirstPageItem newItem = new FirstPageItem(this);
        newItem.showTitle = shouldShowTitle;
        return newItem;
    }

    public FirstPageItem setLoading(boolean isLoading) {
        FirstPageItem newItem = new FirstPageItem(this);
        newItem.isLoading = isLoading;
        return newItem;
    }

    /**
     * Any field added to the class must be copied here too, or the copy-returning setters will
     * drop it.
     */
    public FirstPageItem(FirstPageItem copy) {
        this.issueIdentifier = copy.issueIdentifier;
        this.image = copy.image;
        this.isExpanded = copy.isExpanded;
        this.pageNumber = copy.pageNumber;
        this.bookmark = copy.bookmark;
        this.name = copy.name;
        this.isSelected = copy.isSelected;
        this.isLoading = copy.isLoading;
        this.spreadId = copy.spreadId;
        this.showTitle = copy.showTitle;
        this.partName = copy.partName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FirstPageItem that = (FirstPageItem) o;

        // Spread id is left out here and in hashCode, so two items differing only in spread id are
        // equal.
        return isExpanded == that.isExpanded
                && isSelected == that.isSelected
                && pageNumber == that.pageNumber
                && isLoading == that.isLoading
                && showTitle == that.showTitle
                && Objects.equals(partName, that.partName)
                && Objects.equals(issueIdentifier, that.issueIdentifier)
                && Objects.equals(image, that.image)
                && Objects.equals(name, that.name)
                && Objects.equals(bookmark, that.bookmark);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issueIdentifier, showTitle, isLoading, image, isExpanded, isSelected, name, pageNumber, bookmark, partName);
    }

}
