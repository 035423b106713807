/*
 * Describes the article part of a search hit: its id, version id, spread and page numbers, and
 * author names. The author list is copied both on the way in and on the way out, so the object
 * never shares author storage with a caller.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class SearchArticle {
    private int id;
    private int articleVersionId;
    private int spreadNo;
    private int pageNo;
    /**
     * Null only after the no-argument constructor; the full constructor always stores a list,
     * empty when given null.
     */
    private List<String> authors;

    public SearchArticle() {}

    public SearchArticle(int id, int articleVersionId, int spreadNo, int pageNo, List<String> authors) {
        this.id = id;
        this.articleVersionId = articleVersionId;
        this.spreadNo = spreadNo;
        this.pageNo = pageNo;
        if (authors == null) {
            this.authors = new ArrayList<>();
        }
        else {
            this.authors = new ArrayList<>(authors);
        }
    }

    public int getArticleVersionId() {
        return articleVersionId;
    }

    public List<String> getAuthors() {
        // Covers the no-argument case by returning an empty list instead of null.
        if (this.authors == null) {
            return new ArrayList<>();
        }
        else {
            return new ArrayList<>(authors);
        }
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
        // Hashes the same five fields that equals compares. Because lists compare by position,
        // authors ["A","B"] and ["B","A"] make unequal articles.
        return Objects.hash(id, articleVersionId, spreadNo, pageNo, authors);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchArticle that = (SearchArticle) o;
        return id == that.id
                && articleVersionId == that.articleVersionId
                && spreadNo == that.spreadNo
                && Objects.equals(authors, that.authors)
                && pageNo == that.pageNo;
    }
}
