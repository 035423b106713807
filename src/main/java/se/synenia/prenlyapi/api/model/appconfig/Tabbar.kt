/*
 * Holds the tab bar's background and selected-text colors as strings read from snake_case JSON
 * keys.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Tabbar(
    @JsonProperty("background_color") val backgroundColor: String,
    @JsonProperty("selected_text_color") val selectedTextColor: String
)
