/*
 * Represents a two-page spread row. Both page numbers and images, its issue, part name, bookmark
 * and selection are fixed. Only the loading flag changes, through setLoading, which returns a
 * modified copy made by the copy constructor. Equality and hashing cover every field, spread id
 * included.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import j$.util.Objects;

import java.util.Set;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public final class SpreadItem implements OverviewItem {

    private final Bookmark bookmark;
    private final IssueIdentifier issueIdentifier;
    private final long spreadId;
    private final String partName;
    private final Media leftMedia;
    private final Media rightMedia;
    private final int leftPageNumber;
    private final int rightPageNumber;
    private final boolean isSelected;
    /**
     * Not final only so setLoading can set it on a fresh copy; no method changes it on an existing
     * item.
     */
    private boolean isLoading;

    public SpreadItem(
            String partName,
            long spreadId,
            int leftPageNumber,
            int rightPageNumber,
            Media leftMedia,
            Media rightMedia,
            IssueIdentifier issueIdentifier,
            Bookmark bookmark,
            boolean isSelected
            ) {
        this.partName = partName;
        this.issueIdentifier = issueIdentifier;
        this.spreadId = spreadId;
        this.leftMedia = leftMedia;
        this.rightMedia = rightMedia;
        this.leftPageNumber = leftPageNumber;
        this.rightPageNumber = rightPageNumber;
        this.isSelected = isSelected;
        this.bookmark = bookmark;
        // A new spread always starts not loading; setLoading is the only way to turn the indicator
        // on.
        this.isLoading = false;
    }

    public String getPartName() {
        return partName;
    }

    public int getLeftPageNumber() {
        return leftPageNumber;
    }

    public int getRightPageNumber() {
        return rightPageNumber;
    }

    public Media getLeftMedia() { return leftMedia; }

    public Media getRightMedia() { return rightMedia; }

    public IssueIdentifier getIssueIdentifier() {
        return issueIdentifier;
    }

    @Override
    public Bookmark getBookmark() {
        return bookmark;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public long getSpreadId() {
        return spreadId;
    }

    public boolean isLoading() { return isLoading; }

    /**
     * Set.of rejects duplicate elements, so this throws IllegalArgumentException when the left and
     * right page numbers are equal, for example a spread built with 3 and 3; the returned set is
     * unmodifiable.
     */
    public Set<Integer> getPageNumbers() {
        return Set.of(leftPageNumber, rightPageNumber);
    }

    /**
     * The caller must use the returned item; this one keeps its old loading state, so an older
     * list snapshot still compares as different.
     */
    public SpreadItem setLoading(boolean isLoading) {
        SpreadItem newItem = new SpreadItem(this);
        newItem.isLoading = isLoading;
        return newItem;
    }

    /**
     * Every field is copied, so a new field left out here would be lost by setLoading.
     */
    public SpreadItem(SpreadItem copy) {
        this.partName = copy.partName;
        this.issueIdentifier = copy.issueIdentifier;
        this.spreadId = copy.spreadId;
        this.leftMedia = copy.leftMedia;
        this.rightMedia = copy.rightMedia;
        this.leftPageNumber = copy.leftPageNumber;
        this.rightPageNumber = copy.rightPageNumber;
        this.isSelected = copy.isSelected;
        this.bookmark = copy.bookmark;
        this.isLoading = copy.isLoading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SpreadItem that = (SpreadItem) o;

        // Unlike a first page item, the spread id takes part in equality, so two spreads differing
        // only in id are not equal.
        return spreadId == that.spreadId
                && leftPageNumber == that.leftPageNumber
                && rightPageNumber == that.rightPageNumber
                && isSelected == that.isSelected
                && Objects.equals(partName, that.partName)
                && isLoading == that.isLoading
                && Objects.equals(issueIdentifier, that.issueIdentifier)
                && Objects.equals(leftMedia, that.leftMedia)
                && Objects.equals(rightMedia, that.rightMedia)
                && Objects.equals(bookmark, that.bookmark);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issueIdentifier, spreadId, isLoading, leftMedia, rightMedia, leftPageNumber, rightPageNumber, partName, isSelected, bookmark);
    }

}
