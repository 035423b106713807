package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The id of the app a banner opens in the store. */
@Serializable
data class BannerTargetAppData(
    @JvmField
    @SerialName("app_id")
    val appId: String? = null,
)
