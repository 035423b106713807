package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The title of an archive search hit. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchTitleTO(
    @JsonProperty("uid")
    val id: Int,

    @JsonProperty("name")
    val name: String?
)
