/*
 * Jackson reads the type property of a banner target JSON object and builds the subclass
 * registered under that name. A missing or unregistered type gives BannerTargetEmpty through
 * defaultImpl. Unknown keys are ignored.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Where a banner leads, chosen by its "type".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "type",
    defaultImpl = BannerTargetEmpty.class,
    include = JsonTypeInfo.As.PROPERTY
)
@JsonSubTypes({
    // The names are the subclasses' componentName constants, for example login for
    // BannerTargetLogin.
    @JsonSubTypes.Type(value = BannerTargetApp.class, name = BannerTargetApp.componentName),
    @JsonSubTypes.Type(value = BannerTargetIssue.class, name = BannerTargetIssue.componentName),
    @JsonSubTypes.Type(value = BannerTargetLink.class, name = BannerTargetLink.componentName),
    @JsonSubTypes.Type(value = BannerTargetLogin.class, name = BannerTargetLogin.componentName)
})
public abstract class BannerTarget {
    public abstract String getTargetName();
}
