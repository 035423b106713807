/*
 * Holds one hit from an archive search response, mapped by Jackson from snake-case JSON keys into
 * nested article, issue, media, replica, section and title objects plus four plain strings.
 * Unknown JSON keys are skipped, so extra fields from the server do not break parsing. Callers
 * read the parts through getters, and getIssueIdentifier joins the title id and issue id into a
 * domain key.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchEntryTO {

    @JsonProperty("article")
    private SearchArticleTO article;
    @JsonProperty("description")
    private String description;
    @JsonProperty("excerpt")
    private String excerpt;
    @JsonProperty("headline")
    private String headline;
    @JsonProperty("issue")
    private SearchIssueTO issue;
    @JsonProperty("media")
    private SearchMediaTO media;
    @JsonProperty("replica")
    private SearchReplicaTO replica;
    @JsonProperty("section")
    private SearchSectionTO section;
    @JsonProperty("title")
    private SearchTitleTO title;
    @JsonProperty("type")
    private String type;

    public ArchiveSearchEntryTO() {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArchiveSearchEntryTO that = (ArchiveSearchEntryTO) obj;
        // Compares eight of the ten fields; media and replica are left out, so two entries that
        // differ only there are equal.
        return
            Objects.equals(description, that.description) &&
            Objects.equals(excerpt, that.excerpt) &&
            Objects.equals(headline, that.headline) &&
            Objects.equals(type, that.type) &&
            Objects.equals(issue, that.issue) &&
            Objects.equals(title, that.title) &&
            Objects.equals(article, that.article) &&
            Objects.equals(section, that.section);
    }

    public SearchArticleTO getArticle() {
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

    public SearchIssueTO getIssue() {
        return issue;
    }

    public IssueIdentifier getIssueIdentifier() {
        // Pairs the title id with the issue id; both title and issue must be non-null, otherwise
        // this throws a NullPointerException.
        return new IssueIdentifier(title.getId(), issue.getId());
    }

    public SearchMediaTO getMedia() {
        return media;
    }

    public SearchReplicaTO getReplica() {
        return replica;
    }

    public SearchSectionTO getSection() {
        return section;
    }

    public SearchTitleTO getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes seven fields, a subset of those compared in equals (title is not hashed), so
        // equal entries still get equal hash codes.
        return Objects.hash(description, excerpt, headline, type, issue, section, article);
    }

    @Override
    public String toString() {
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

    /**
     * Parameters come in a different order from the field declarations (issue, section, replica,
     * article, title, media), so match call sites by position with care.
     */
    public ArchiveSearchEntryTO(
        String description,
        String excerpt,
        String headline,
        String type,
        SearchIssueTO issue,
        SearchSectionTO section,
        SearchReplicaTO replica,
        SearchArticleTO article,
        SearchTitleTO title,
        SearchMediaTO media
    ) {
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
    }
}
