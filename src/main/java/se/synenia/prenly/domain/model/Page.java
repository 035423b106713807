/*
 * Describes one displayable page of an issue, optionally narrowed to a section and an article. A
 * page counts as an article whenever article is set, and as a section otherwise. The id, name and
 * template getters delegate to whichever of the two applies, while the date and title id always
 * come from the issue.
 */
package se.synenia.prenly.domain.model;

import java.io.Serializable;
import java.util.Map;

import org.joda.time.LocalDate;

public class Page implements Serializable {

    private Section section;
    private Article article;
    private Issue issue;
    /**
     * Defaults to false; only setShareable changes it.
     */
    private boolean isShareable;

    public Page(Issue issue) {
        this.issue = issue;
    }

    public Page(Issue issue, Section section) {
        this.issue = issue;
        this.section = section;
    }

    public Page(Issue issue, Section section, Article article) {
        this.issue = issue;
        this.section = section;
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    /**
     * When no article is set this reads the section, so a page built from the issue-only
     * constructor needs a section before getId, getName or getTemplateData is called.
     */
    public int getId() {
        if (isArticle()) {
            return article.getId();
        } else {
            return section.getId();
        }
    }

    public Issue getIssue() {
        return issue;
    }

    public String getName() {
        if (isSection()) {
            return section.getName();
        } else {
            return article.getTitle();
        }
    }

    public LocalDate getPublicationDate() {
        return issue.getPublicationDate();
    }

    public Section getSection() {
        return section;
    }

    public Map<String, Object> getTemplateData() {
        return (isArticle() ? article : section).getTemplateData();
    }

    public String getTemplateName() {
        if (isArticle()) {
            // An article without its own template name falls back to the issue's template name.
            // Sections use their own name with no fallback.
            return article.getTemplateName() != null ? article.getTemplateName() : issue.getTemplateName();
        }
        else if (isSection()) {
            return section.getTemplateName();
        }
        else {
            return null;
        }
    }

    public int getTitleId() {
        return issue.getTitleId();
    }

    public boolean isArticle() {
        return article != null;
    }

    public boolean isSection() {
        return article == null;
    }

    public boolean isShareable() {
        return isShareable;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public void setShareable(boolean shareable) {
        this.isShareable = shareable;
    }
}
