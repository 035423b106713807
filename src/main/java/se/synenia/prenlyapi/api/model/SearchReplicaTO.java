/*
 * Carries one page-level search hit, located by spread id, spread number and page number, read
 * from JSON by Jackson with unknown keys ignored. All three ints drive equals and hashCode, and
 * each stays 0 when its key is absent.
 */
package se.synenia.prenlyapi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchReplicaTO {

    @JsonProperty("spread_id")
    private int spreadId;

    @JsonProperty("spread_no")
    private int spreadNo;

    @JsonProperty("page_no")
    private int pageNo;

    public SearchReplicaTO() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchReplicaTO searchReplicaTO = (SearchReplicaTO) o;
        return spreadId == searchReplicaTO.spreadId &&
                spreadNo == searchReplicaTO.spreadNo &&
                pageNo == searchReplicaTO.pageNo;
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

    /**
     * Uses the same three fields as equals, so equal objects always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(spreadId, spreadNo, pageNo);
    }

}
