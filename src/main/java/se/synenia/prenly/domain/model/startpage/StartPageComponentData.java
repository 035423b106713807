/*
 * Holds a start page component's title IDs, item limit and issue IDs, swapping null lists for
 * empty ones so the getters never hand out null. compareTitle and equals compare components mostly
 * by title membership rather than by list order.
 */
package se.synenia.prenly.domain.model.startpage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartPageComponentData {

    private final List<Integer> titles;
    private final int limit;
    private final List<String> issueIds;

    public StartPageComponentData(List<Integer> titlesParam, int limitParam, List<String> issueIdsParam) {
        // Null becomes a fresh empty list, while a non-null list is stored as the same reference,
        // not a copy, so later changes made by the caller show through getTitles.
        this.titles = titlesParam == null ? new ArrayList<>() : titlesParam;
        this.limit = limitParam;
        this.issueIds = issueIdsParam == null ? new ArrayList<>() : issueIdsParam;
    }

    /**
     * True only when both lists are non-empty and this component's titles include every title of
     * compareData, ignoring order and duplicates; e.g. [1,2,3] against [2,3] is true, [1] against
     * [1,2] is false.
     */
    public boolean compareTitle(StartPageComponentData compareData) {
        if (this.titles.isEmpty()) {
            return false;
        }
        if (compareData.titles.isEmpty()) {
            return false;
        }
        Set<Integer> self = new HashSet<>(this.titles);
        return self.containsAll(compareData.titles); // Contains all title IDs in the other
    }

    /**
     * Titles only need this component to contain every title of obj, while limit must be equal and
     * issueIds must match element by element in the same order.
     */
    @Override
    public boolean equals(Object obj){
        if (obj == null){
            return false;
        }
        if (!(obj instanceof StartPageComponentData)) {
            return false;
        }
        boolean result = true;
        Set<Integer> self = new HashSet<>(this.titles);
        StartPageComponentData compareData = (StartPageComponentData) obj;
        result = result && self.containsAll(compareData.titles);
        result = result && this.limit == compareData.limit;
        result = result && this.issueIds.equals(compareData.issueIds);
        return result;
    }

    public List<String> getIssueIds() {
        return issueIds;
    }

    public int getLimit() {
        return limit;
    }

    public List<Integer> getTitles() {
        return titles;
    }

    public boolean hasIssuesIds() {
        return issueIds != null;
    }
}
