/*
 * Start page part that shows one issue, filled either by Jackson from a "params" JSON object or
 * from a map through fromMap. It reports at most one issue id and always gives an issue limit of
 * one.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartSingleIssue extends StartPagePart {
    protected static final String COMPONENT_NAME = "single-issue";

    @JsonProperty("params")
    public SingleIssueStartPageComponentParams params = null;

    public StartPagePartSingleIssue() {}

    @Override
    public List<String> getIssues() {
        String issueId = params.issueId;
        if (issueId != null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(issueId);
            return ids;
        } else {
            return null;
        }
    }

    @Override
    public List<Integer> getTitleIds() {
        // Returns the params list itself when present, so changes to the result change params;
        // otherwise returns a new empty list.
        if (params.titles != null) {
            return params.titles;
        } else {
            return new ArrayList<>();
        }
    }

    public StartPagePartSingleIssue(Map<String, Object> param) {
        this.params = SingleIssueStartPageComponentParams.fromMap(param);
    }

    @Override
    public int getIssueLimit() {
        return 1;
    }
}
