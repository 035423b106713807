package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A part (section of the printed issue) with the first article and spread it opens on. */
@Serializable
data class IssuePart(
    @SerialName("id") val partId: Int = 0,
    @SerialName("name") val name: String? = null,
    @SerialName("first_article_id") val firstArticleId: Int = -1,
    @SerialName("first_spread_id") val firstSpreadId: Int = -1,
    @SerialName("thumbnail") var thumbnail: Media? = null,
) {
    /** A part that leads neither to an article nor to a spread can't be opened. */
    fun hasNoValidIdLinks(): Boolean = firstArticleId == -1 && firstSpreadId == -1
}
