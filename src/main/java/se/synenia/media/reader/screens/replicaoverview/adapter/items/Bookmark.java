/*
 * Holds a bookmark's name and the issue it belongs to as a value. Two bookmarks are equal, and
 * hash alike, when both name and issue match, which is how bookmark lists drop duplicates.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import j$.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;

public class Bookmark {

    public final String name;
    private final IssueIdentifier issueIdentifier;

    public Bookmark(String name, IssueIdentifier issueIdentifier) {
        this.name = name;
        this.issueIdentifier = issueIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Bookmark bookmark = (Bookmark) o;
        return Objects.equals(name, bookmark.name) && Objects.equals(issueIdentifier, bookmark.issueIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, issueIdentifier);
    }

}
