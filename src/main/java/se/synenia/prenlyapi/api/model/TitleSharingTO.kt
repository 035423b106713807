/*
 * Carries a title's two sharing flags, read from JSON under snake_case keys.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Field visibility ANY lets Jackson see the backing fields directly, and both flags default to
 * false when the constructor is called without them.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleSharingTO (
    @JsonProperty("article_sharing_enabled")
    val articleSharingEnabled: Boolean = false,
    @JsonProperty("spread_sharing_enabled")
    val spreadSharingEnabled: Boolean = false,
)
