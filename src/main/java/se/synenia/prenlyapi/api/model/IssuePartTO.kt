package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A part (section) of an issue. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IssuePartTO(
    @JsonProperty("id")
    val id: Int,

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("thumbnail")
    val thumbnail: MediaTO?,

    @JsonProperty("first_article_id")
    val firstArticleId: Int?,

    @JsonProperty("first_spread_id")
    val firstSpreadId: Int?
)
