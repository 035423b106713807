/*
 * Pairs a start page definition with the checksum string sent alongside it.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class StartPage(
    @JsonProperty("checksum") val checksum: String,
    @JsonProperty("definition") val definition: StartPageDefinition
)
