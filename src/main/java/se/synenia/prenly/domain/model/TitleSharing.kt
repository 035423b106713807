package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a title lets its readers share. */
@Serializable
data class TitleSharing(
    @SerialName("article_sharing_enabled") val articleSharingEnabled: Boolean = false,
    @SerialName("spread_sharing_enabled") val spreadSharingEnabled: Boolean = false,
)
