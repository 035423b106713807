/*
 * Models a banner target that opens a link; its serial name "link" matches targetName, and the
 * optional data carries the URL.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("link")
data class BannerTargetLink(
    @SerialName("data")
    val data: BannerTargetLinkData? = null
) : BannerTarget {
    companion object {
        const val COMPONENT_NAME = "link"
    }

    override val targetName: String get() = COMPONENT_NAME
}
