/*
 * Jackson-mapped data of an app banner target: the app id, null when absent.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetAppData {
    @JsonProperty("app_id")
    public String appId = null;
}
