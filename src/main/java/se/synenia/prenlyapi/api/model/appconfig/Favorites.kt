/*
 * Holds a single flag saying whether favourite titles are enabled.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Favorites(
    @JsonProperty("titles_enabled")
    val titlesEnabled: Boolean,
)
