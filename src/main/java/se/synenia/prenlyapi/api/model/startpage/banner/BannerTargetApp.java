/*
 * Banner target whose JSON data object carries an app id. getAppId reads that id from data, and
 * getTargetName returns the fixed name "login".
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetApp extends BannerTarget {
    public static final String componentName = "application";

    @JsonProperty("data")
    public BannerTargetAppData data = null;

    public String getAppId() {
        return data.appId;
    }

    @Override
    public String getTargetName() {
        return "login";
    }
}
