/*
 * Carries the article part of a search hit: its id, version id, page and spread numbers and author
 * names, filled by Jackson and compared by value.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchArticleTO {

    @JsonProperty("article_version_id")
    private int articleVersionId;
    @JsonProperty("authors")
    private List<String> authors;
    @JsonProperty("id")
    private int id;
    @JsonProperty("page_no")
    private int pageNo;
    @JsonProperty("spread_no")
    private int spreadNo;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchArticleTO that = (SearchArticleTO) obj;
        // All five fields take part in equality, and hashCode hashes the same five, keeping the
        // two consistent.
        return
            id == that.id &&
            articleVersionId == that.articleVersionId &&
            spreadNo == that.spreadNo &&
            pageNo == that.pageNo &&
            Objects.equals(authors, that.authors);
    }

    public int getArticleVersionId() {
        return articleVersionId;
    }

    /**
     * Returns a copy of the authors, or an empty list when the JSON had none, so callers never see
     * null or alter the stored list.
     */
    public List<String> getAuthors() {
        if (authors == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(authors);
    }

    public int getId() {
        return id;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSpreadNo() {
        return spreadNo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, articleVersionId, spreadNo, pageNo, authors);
    }

}
