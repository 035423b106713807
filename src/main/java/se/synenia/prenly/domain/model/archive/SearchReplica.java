/*
 * Identifies the replica page a search hit lies on by spread id, spread number and page number,
 * with value equality over all three.
 */
package se.synenia.prenly.domain.model.archive;

import java.util.Objects;

public class SearchReplica {
    private int spreadNo;
    private int pageNo;
    private int spreadId;

    public SearchReplica() {}

    /**
     * The parameter order differs from the field order: callers pass the spread id first, then the
     * spread number, then the page number.
     */
    public SearchReplica(int spreadId, int spreadNo, int pageNo) {
        this.spreadNo = spreadNo;
        this.pageNo = pageNo;
        this.spreadId = spreadId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSpreadId() {
        return spreadId;
    }

    public int getSpreadNo() {
        return spreadNo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(spreadId, spreadNo, pageNo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchReplica that = (SearchReplica) o;
        return spreadId == that.spreadId
                && spreadNo == that.spreadNo
                && pageNo == that.pageNo;
    }
}
