package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The section of an archive search hit. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchSectionTO(
    @JsonProperty("id")
    val id: Int,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("media")
    val media: MediaTO?
)
