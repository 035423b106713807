/*
 * Holds a link target's "url" field, which stays null when absent from the input.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BannerTargetLinkData(
    @SerialName("url")
    val url: String? = null
)
