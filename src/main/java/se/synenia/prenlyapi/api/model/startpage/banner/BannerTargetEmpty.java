package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A banner without a (known) target: tapping it does nothing. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetEmpty extends BannerTarget {
    public static final String componentName = "empty";

    @Override
    public String getTargetName() {
        return componentName;
    }
}
