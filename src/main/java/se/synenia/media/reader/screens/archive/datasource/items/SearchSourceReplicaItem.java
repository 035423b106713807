/*
 * Holds one replica-page hit from an archive search: the search records for issue, title, section
 * and replica, plus the headline, excerpt, optional media and the boxes on the page that matched.
 * Title and issue getters read through to those records, and getIssueIdentifier joins the title's
 * numeric id with the issue's id. Equality and hashing cover seven fields but not the hit boxes,
 * so two items that differ only in their boxes compare equal and share a hash.
 */
package se.synenia.media.reader.screens.archive.datasource.items;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.archive.ReplicaPageBox;
import se.synenia.prenly.domain.model.archive.SearchIssue;
import se.synenia.prenly.domain.model.archive.SearchReplica;
import se.synenia.prenly.domain.model.archive.SearchSection;
import se.synenia.prenly.domain.model.archive.SearchTitle;

public class SearchSourceReplicaItem implements SearchSourceItem {

    private final SearchReplica         replica;
    private final SearchTitle           title;
    private final Media                 media;
    private final String                excerpt;
    private final String                headline;
    private final SearchSection         section;
    private final SearchIssue           issue;
    private final List<ReplicaPageBox>  hitBoxes;

    /**
     * Keeps the given list reference as is; getHitBoxes is where a copy is taken.
     */
    public SearchSourceReplicaItem(
            SearchIssue issue,
            SearchReplica replica,
            SearchTitle title,
            Media media,
            String excerpt,
            String headline,
            SearchSection section,
            List<ReplicaPageBox> hitBoxes) {
        this.issue = issue;
        this.title = title;
        this.media = media;
        this.excerpt = excerpt;
        this.headline = headline;
        this.section = section;
        this.replica = replica;
        this.hitBoxes = hitBoxes;
    }

    public String getHeadline() {
        return headline;
    }

    public int getTitleId() {
        return title.getId();
    }

    public String getTitleName() {
        return title.getName();
    }

    public String getIssueId() {
        return issue.getId();
    }

    public IssueIdentifier getIssueIdentifier() {
        return new IssueIdentifier(getTitleId(), getIssueId());
    }

    public LocalDate getPublicationDate() {
        return issue.getPublicationDate();
    }

    public Media getMedia() {
        return media;
    }

    /**
     * False when media is absent or reports it cannot be downloaded.
     */
    public boolean hasMedia() { return media != null && media.canBeDownloaded(); }

    public String getExcerpt() {
        return excerpt;
    }


    public SearchSection getSection() {
        return section;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchSourceReplicaItem that = (SearchSourceReplicaItem) o;

        return Objects.equals(media, that.media) && Objects.equals(headline, that.headline) &&
                Objects.equals(title, that.title) && Objects.equals(replica, that.replica) &&
                Objects.equals(issue, that.issue) && Objects.equals(excerpt, that.excerpt) &&
                Objects.equals(section, that.section);
    }

    @Override
    public int hashCode() {
        return Objects.hash(media, headline, title, replica, issue, excerpt, section);
    }

    public SearchReplica getReplica() {
        return replica;
    }

    /**
     * Returns null rather than throwing when no media was supplied.
     */
    public String getMediaId() {
        return media == null ? null : media.getId();
    }

    public List<ReplicaPageBox> getHitBoxes() {
        // Hands out a new list on each call, so callers can change it without touching this item's
        // boxes; if the stored list is null, the ArrayList constructor throws
        // NullPointerException.
        return new ArrayList<>(hitBoxes);
    }
}
