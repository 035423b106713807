/*
 * Holds one article hit from an archive search. It pairs the search's article, title, issue and
 * section records with the headline, excerpt and optional media supplied alongside them. Title and
 * issue getters read straight through to those records, and getIssueIdentifier combines the
 * title's numeric id with the issue's id so the hit can be tied back to one issue. Equality and
 * hashing cover all seven fields, so two hits match only when every part matches.
 */
package se.synenia.media.reader.screens.archive.datasource.items;

import j$.util.Objects;

import org.joda.time.LocalDate;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.archive.SearchArticle;
import se.synenia.prenly.domain.model.archive.SearchIssue;
import se.synenia.prenly.domain.model.archive.SearchSection;
import se.synenia.prenly.domain.model.archive.SearchTitle;

public class SearchSourceArticleItem implements SearchSourceItem {

    private final SearchArticle article;
    private final SearchTitle   title;
    private final Media         media;
    private final String        excerpt;
    private final String        headline;
    private final SearchSection section;
    private final SearchIssue   issue;

    /**
     * Stores the arguments as given without null checks; a null title, issue or article only fails
     * later, when a getter that dereferences it is called.
     */
    public SearchSourceArticleItem(
            SearchIssue issue,
            SearchArticle article,
            SearchTitle title,
            Media media,
            String excerpt,
            String headline,
            SearchSection section) {
        this.issue = issue;
        this.article = article;
        this.title = title;
        this.media = media;
        this.excerpt = excerpt;
        this.headline = headline;
        this.section = section;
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

    /**
     * Builds a new identifier on each call; for title id 12 and issue id "a1" it yields an
     * identifier of (12, "a1").
     */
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
     * False both when no media was supplied and when the media reports it cannot be downloaded, so
     * callers need not null-check getMedia first.
     */
    public boolean hasMedia() {
        return media != null && media.canBeDownloaded();
    }

    public String getExcerpt() {
        return excerpt;
    }


    public SearchSection getSection() {
        return section;
    }


    public int getArticleId() {
        return article.getId();
    }

    public SearchArticle getArticle() {
        return article;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchSourceArticleItem that = (SearchSourceArticleItem) o;
        // Objects.equals treats two nulls as equal, so hits with no media or no excerpt still
        // compare equal when everything else matches.
        return Objects.equals(media, that.media) && Objects.equals(headline, that.headline) &&
                Objects.equals(title, that.title) && Objects.equals(article, that.article) &&
                Objects.equals(issue, that.issue) && Objects.equals(excerpt, that.excerpt) &&
                Objects.equals(section, that.section);
    }

    @Override
    public int hashCode() {
        return Objects.hash(media, headline, title, article, issue, excerpt, section);
    }
}
