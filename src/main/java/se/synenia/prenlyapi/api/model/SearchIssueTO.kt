package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import org.joda.time.LocalDate

/** The issue of an archive search hit. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchIssueTO(
    @JsonProperty("uid")
    val id: String,

    @JsonProperty("title_id")
    val titleId: Int,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("publication_date")
    val publicationDate: LocalDate?
)
