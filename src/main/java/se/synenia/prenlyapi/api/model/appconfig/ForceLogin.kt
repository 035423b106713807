/*
 * Carries ten color strings read from JSON under snake_case keys, covering background, heading,
 * description, link and primary and secondary button styling.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * No property has a default, so the JSON must supply all ten keys; values are kept as given, with
 * no color format check.
 */
data class ForceLogin(
    @JsonProperty("background_color")
    val backgroundColor: String,
    @JsonProperty("button_background_color")
    val buttonBackgroundColor: String,
    @JsonProperty("button_border_color")
    val buttonBorderColor: String,
    @JsonProperty("button_text_color")
    val buttonTextColor: String,
    @JsonProperty("description_text_color")
    val descriptionTextColor: String,
    @JsonProperty("heading_text_color")
    val headingTextColor: String,
    @JsonProperty("link_text_color")
    val linkTextColor: String,
    @JsonProperty("secondary_button_background_color")
    val secondaryButtonBackgroundColor: String,
    @JsonProperty("secondary_button_border_color")
    val secondaryButtonBorderColor: String,
    @JsonProperty("secondary_button_text_color")
    val secondaryButtonTextColor: String,
)
