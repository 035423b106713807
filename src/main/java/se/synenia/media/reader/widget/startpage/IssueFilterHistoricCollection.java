/*
 * Wraps a list of issue filters and turns it into a map with one key whose value is a list holding
 * each filter's own map, in list order. A null or empty list gives null instead of a map.
 */
package se.synenia.media.reader.widget.startpage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.prenly.domain.model.startpage.IssueFilter;

//FIXME: this isn't really so much a filter as a list of filters. Obviously this name needs work.
public class IssueFilterHistoricCollection {
    private List<IssueFilter> filters = null;

    public IssueFilterHistoricCollection(final List<IssueFilter> filters) {
        super();
        this.filters = filters;
    }

    public Map<String, List<Map<String, Object>>> filterMap() {
        if(null == filters || filters.isEmpty()) {
            return null;
        }

        String filterKey = "historic_collection";

        Map<String, List<Map<String, Object>>> filterDict = new HashMap<>();
        // The list is created before the loop so the loop can append to it; two filters give one
        // key mapped to a list of two maps.
        filterDict.put(filterKey, new ArrayList<Map<String, Object>>());
        for(IssueFilter filter: filters) {
            filterDict.get(filterKey).add(filter.filterMap());
        }

        return filterDict;
    }
}
