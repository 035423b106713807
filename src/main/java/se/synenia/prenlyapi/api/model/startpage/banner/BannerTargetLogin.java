/*
 * Registered with BannerTarget under login; getTargetName returns that same constant.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A banner that opens the login. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetLogin extends BannerTarget {
    public static final String componentName = "login";

    @Override
    public String getTargetName() {
        return componentName;
    }
}
