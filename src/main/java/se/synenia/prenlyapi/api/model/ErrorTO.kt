package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Error body sent by the server with a non-successful response. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorTO(
    @JsonProperty("code")
    val code: String?,

    @JsonProperty("message")
    val message: String?
)
