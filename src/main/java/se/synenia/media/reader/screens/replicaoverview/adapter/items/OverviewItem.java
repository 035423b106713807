package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import se.synenia.prenly.domain.model.IssueIdentifier;

/** A thumbnail of the page overview: an issue's first page or one of its spreads. */
public interface OverviewItem {

    /** The part the item starts, or null. */
    Bookmark getBookmark();

    IssueIdentifier getIssueIdentifier();

    long getSpreadId();

    /** The item shows the spread the reader is at. */
    boolean isSelected();
}
