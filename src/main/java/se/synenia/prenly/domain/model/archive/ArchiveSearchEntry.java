/*
 * Holds one archive search hit. It carries display text, references to the matching issue,
 * section, replica page, article, title and media, and the boxes that mark hits on a replica page.
 * The no-argument constructor leaves every field null. The full constructor replaces a null hit
 * box list with an empty one. Equality uses the four text fields plus issue, title, article and
 * section, and ignores replica, media and hit boxes.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public class ArchiveSearchEntry {
    private String description;

    private String excerpt;

    private String headline;

    private String type;

    private SearchIssue issue;

    private SearchSection section;

    private SearchReplica replica;

    private SearchArticle article;

    private SearchTitle title;

    private Media media;

    /**
     * Non-null after the full constructor, but null after the no-argument one.
     */
    private List<ReplicaPageBox> hitBoxes;

    public ArchiveSearchEntry() {}

    public ArchiveSearchEntry(String description, String excerpt, String headline, String type,
                              SearchIssue issue, SearchSection section, SearchReplica replica,
                              SearchArticle article, SearchTitle title, List<ReplicaPageBox> hitBoxes,
                              Media media) {
        this.description = description;
        this.excerpt = excerpt;
        this.headline = headline;
        this.type = type;
        this.issue = issue;
        this.section = section;
        this.replica = replica;
        this.article = article;
        this.title = title;
        this.media = media;
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through getHitBoxes.
        if (hitBoxes != null) {
            this.hitBoxes = hitBoxes;
        }
        else {
            this.hitBoxes = new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        // Leaves replica, media and hitBoxes out of the text.
        return "ArchiveSearchResult{" +
                "description='" + description + '\'' +
                ", excerpt='" + excerpt + '\'' +
                ", headline='" + headline + '\'' +
                ", type='" + type + '\'' +
                ", issue=" + issue +
                ", section=" + section +
                ", article=" + article +
                ", title=" + title +
                '}';
    }

    public SearchArticle getArticle() {
        return article;
    }

    public String getDescription() {
        return description;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Returns the stored list directly, so callers share it and can modify it.
     */
    public List<ReplicaPageBox> getHitBoxes() {
        return hitBoxes;
    }

    public SearchIssue getIssue() {
        return issue;
    }

    /**
     * Builds a new identifier on every call from the title id and the issue id. Both title and
     * issue must be non-null, or a NullPointerException is thrown.
     */
    public IssueIdentifier getIssueIdentifier() {
        return new IssueIdentifier(title.getId(), issue.getId());
    }

    public Media getMedia() {
        return media;
    }

    public SearchReplica getReplica() {
        return replica;
    }

    public SearchSection getSection() {
        return section;
    }

    public SearchTitle getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Omits title, which equals compares. The two stay consistent because equal entries still
        // share every hashed field.
        return Objects.hash(description, excerpt, headline, type, issue, section, article);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArchiveSearchEntry that = (ArchiveSearchEntry) o;
        return Objects.equals(description, that.description) &&
                Objects.equals(excerpt, that.excerpt) &&
                Objects.equals(headline, that.headline) &&
                Objects.equals(type, that.type) &&
                Objects.equals(issue, that.issue) &&
                Objects.equals(title, that.title) &&
                Objects.equals(article, that.article) &&
                Objects.equals(section, that.section);
    }
}
