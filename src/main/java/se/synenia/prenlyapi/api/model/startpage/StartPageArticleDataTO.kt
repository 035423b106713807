/*
 * Groups the start-page articles of one issue with that issue's title id, uid, name and
 * publication date.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.joda.time.LocalDate

/**
 * The JSON key issue_uid maps to issueId, and unknown keys are ignored. Each field is non-null
 * with no default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageArticleDataTO(
    @JsonProperty("title_id") val titleId: Int,
    @JsonProperty("issue_uid") val issueId: String,
    @JsonProperty("issue_name") val issueName: String,
    @JsonProperty("publication_date") val publicationDate: LocalDate,
    @JsonProperty("articles") val articles: List<StartPageArticleTO>,
)
