package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The title id and issue id a banner opens. */
@Serializable
data class BannerTargetIssueData(
    @SerialName("title") val title: Int? = null,
    @SerialName("issue") val issue: String? = null,
)
