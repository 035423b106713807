package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What an issue's start page entry tells about it: label, description and teasers. */
@Serializable
data class IssueMetaData(
    @SerialName("issue_uid") val issueId: String? = null,
    @SerialName("issue_description") val issueDescription: String? = null,
    @SerialName("issue_label") val issueLabel: String? = null,
    @SerialName("article_count") val articleCount: Int = 0,
    @SerialName("teasers") val teasers: List<Teaser> = emptyList(),
    @SerialName("headline") val headline: String? = null,
)
