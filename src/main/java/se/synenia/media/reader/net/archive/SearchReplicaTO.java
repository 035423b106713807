/*
 * Holds where a search hit sits in the replica as three ints, spread id, spread number and page
 * number, compared by value.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchReplicaTO {

    /**
     * A key missing from the JSON leaves its int at 0, which cannot be told apart from a real
     * zero.
     */
    @JsonProperty("page_no")
    private int pageNo;
    @JsonProperty("spread_id")
    private int spreadId;
    @JsonProperty("spread_no")
    private int spreadNo;

    public SearchReplicaTO() {}

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchReplicaTO that = (SearchReplicaTO) obj;
        return
            spreadId == that.spreadId &&
            spreadNo == that.spreadNo &&
            pageNo == that.pageNo;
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

    /**
     * Takes spreadId, spreadNo, pageNo in that order, unlike the field declarations, which list
     * pageNo first.
     */
    public SearchReplicaTO(int spreadId, int spreadNo, int pageNo) {
        this.spreadId = spreadId;
        this.spreadNo = spreadNo;
        this.pageNo = pageNo;
    }
}
