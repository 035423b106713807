/*
 * Holds the podcast premium label text and background colors, bound by Jackson to snake_case JSON
 * keys.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Podcast(
    @JsonProperty("premium_label_color") val premiumLabelColor: String,
    @JsonProperty("premium_label_background_color") val premiumLabelBackgroundColor: String
)
