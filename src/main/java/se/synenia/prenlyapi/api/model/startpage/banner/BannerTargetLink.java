/*
 * Banner target that keeps its JSON data object for callers to read directly. It adds no
 * accessors, and getTargetName returns the fixed name "login".
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetLink extends BannerTarget {
    public static final String componentName = "link";

    @JsonProperty("data")
    public BannerTargetLinkData data = null;

    @Override
    public String getTargetName() {
        return "login";
    }

}
