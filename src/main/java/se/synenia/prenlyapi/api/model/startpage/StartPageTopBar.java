/*
 * Holds the start page top bar settings bound from JSON: colours, an image, a hidden flag and the
 * title icon preference. Unknown keys are ignored, and keys missing from the JSON leave the field
 * defaults, so the icon falls back to Random and hidden stays false.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageTopBar {
    @JsonProperty("background_color")
    public String backgroundColor = null;

    @JsonProperty("image")
    public String image = null;

    @JsonProperty("text_color")
    public String textColor = null;

    @JsonProperty("hidden")
    public boolean hidden = false;

    @JsonProperty("user_preferred_title_icon")
    public StartPageUserPreferredTitleIcon userPreferredTitleIcon = StartPageUserPreferredTitleIcon.Random;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImage() {
        return image;
    }

    public StartPageUserPreferredTitleIcon getUserPreferredTitleIcon() {
        return userPreferredTitleIcon;
    }

    public boolean isHidden() {
        return hidden;
    }
}
