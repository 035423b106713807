/*
 * Reads whether context tokens are enabled and an optional API URL, skipping any other JSON keys.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown=true)
data class ContextToken(
    @JsonProperty("enabled")
    val enabled: Boolean,

    @JsonProperty("api_url")
    val apiUrl: String?
)
