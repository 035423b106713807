/*
 * Pairs a nullable theme Definition with a nullable last-modified string read from JSON.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Theme(
    @JsonProperty("definition") val definition: Definition?,
    @JsonProperty("last_modified") val lastModified: String?
)
