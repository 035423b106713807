/*
 * Banner target decoded when the JSON "type" is "application"; it exposes the app id held in its
 * optional data.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(BannerTargetApp.COMPONENT_NAME)
data class BannerTargetApp(
    @JvmField
    val data: BannerTargetAppData? = null,
) : BannerTarget {

    /**
     * Null when data is absent.
     */
    val appId: String?
        get() = data?.appId

    override val targetName: String
        get() = COMPONENT_NAME

    companion object {
        const val COMPONENT_NAME = "application"
    }
}
