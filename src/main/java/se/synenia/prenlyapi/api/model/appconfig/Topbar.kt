/*
 * Holds the top bar's background and text colors as strings from snake_case JSON keys.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Topbar(
    @JsonProperty("background_color") val backgroundColor: String,
    @JsonProperty("text_color") val textColor: String
)
