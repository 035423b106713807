/*
 * Carries one article hit from a search response, mapped from JSON by Jackson with unknown keys
 * ignored. Identity for equals and hashCode rests on the four int fields, so two hits with the
 * same ids, spread and page are equal whatever their author lists hold.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchArticleTO {

    /**
     * Int fields default to 0 when the key is missing, so 0 cannot be told apart from an absent
     * value.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("article_version_id")
    private int articleVersionId;

    @JsonProperty("authors")
    private List<String> authors;

    @JsonProperty("spread_no")
    private int spreadNo;

    @JsonProperty("page_no")
    private int pageNo;

    public SearchArticleTO() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchArticleTO searchArticleTO = (SearchArticleTO) o;
        return id == searchArticleTO.id &&
                articleVersionId == searchArticleTO.articleVersionId &&
                spreadNo == searchArticleTO.spreadNo &&
                pageNo == searchArticleTO.pageNo;
    }

    public int getArticleVersionId() {
        return articleVersionId;
    }

    /**
     * Returns a fresh mutable copy, or an empty list when the JSON carried no authors.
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
        return Objects.hash(id, articleVersionId, spreadNo, pageNo);
    }

}
