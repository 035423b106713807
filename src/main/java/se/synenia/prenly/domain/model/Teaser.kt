package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An article's headline as an issue's metadata teases it. */
@Serializable
data class Teaser(
    @SerialName("article_id") val articleId: String? = null,
    @SerialName("headline") val headline: String? = null,
)
