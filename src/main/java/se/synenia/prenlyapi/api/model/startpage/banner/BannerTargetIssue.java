/*
 * Banner target whose JSON data object names a title and an issue. getIssueIdentifier builds a new
 * IssueIdentifier from the two on each call, and getTargetName returns the fixed name "login".
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.appconfig.IssueIdentifier;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetIssue extends BannerTarget {
    public static final String componentName = "issue";

    @JsonProperty("data")
    public BannerTargetIssueData data = null;

    public IssueIdentifier getIssueIdentifier() {
        return new IssueIdentifier(data.getTitle(), data.getIssue());
    }

    @Override
    public String getTargetName() {
        return "login";
    }

}
