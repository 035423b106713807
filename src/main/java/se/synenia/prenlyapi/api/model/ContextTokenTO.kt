package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Token for the context token (cache) server, valid for [expiresInSeconds]. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContextTokenTO(
    @JsonProperty("token")
    val token: String,

    @JsonProperty("expires_in")
    val expiresInSeconds: Long
)
