/*
 * Holds the two required button colour strings, each read from its own snake_case JSON key.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class ButtonLinks(
    @JsonProperty("button_background_link_color") val buttonBackgroundLinkColor: String,
    @JsonProperty("button_text_color") val buttonTextColor: String,
    )
