package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The issue a banner opens: its title id and issue id. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetIssueData {
    @JsonProperty("title")
    public Integer title = null;

    @JsonProperty("issue")
    public String issue = null;

    public Integer getTitle() {
        return title;
    }

    public String getIssue() {
        return issue;
    }
}
