/*
 * Wraps a whole issue as a search result, taking its media from the issue's thumbnail and exposing
 * the title name, issue id and publication date. Unlike the article and replica items, the title
 * id comes from the issue, so the title may be null.
 */
package se.synenia.media.reader.screens.archive.datasource.items;

import j$.util.Objects;

import org.joda.time.LocalDate;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Title;

public class SearchSourceIssueItem implements SearchSourceItem {

    private final IssueInfo issue;
    private final Title     title;
    private final Media     media;

    public SearchSourceIssueItem(Title title, IssueInfo issue) {
        this.title = title;
        this.issue = issue;
        // Reads the thumbnail once here, so the issue must not be null, and a later reassignment
        // of the issue's thumbnail field is not seen by this item.
        this.media = issue.thumbnail;
    }

    /**
     * Always empty, since an issue result carries no body text.
     */
    public String getBody() {
        return "";
    }

    public String getTitleName() {
        // A missing title yields an empty name instead of throwing.
        if (title == null) {
            return "";
        }
        return title.getName();
    }

    public boolean hasMedia() {
        return media != null && media.canBeDownloaded();
    }

    public int getTitleId() {
        return issue.getTitleId();
    }

    public String getIssueId() {
        return issue.getId();
    }

    public IssueIdentifier getIssueIdentifier() {
        return new IssueIdentifier(getTitleId(), getIssueId());
    }

    public LocalDate getIssuePublicationDate() {
        return issue.getPublicationDate();
    }

    public IssueInfo getIssue() {
        return issue;
    }

    public Title getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchSourceIssueItem that = (SearchSourceIssueItem) o;
        return Objects.equals(issue, that.issue) && Objects.equals(title, that.title) &&
                Objects.equals(media, that.media);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issue, title, media);
    }
}
