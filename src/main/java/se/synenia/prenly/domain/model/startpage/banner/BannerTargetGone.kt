package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Banner target of a banner that is not shown at all. */
@Serializable
@SerialName(BannerTargetGone.COMPONENT_NAME)
data object BannerTargetGone : BannerTarget {

    const val COMPONENT_NAME = "gone"

    override val targetName: String
        get() = COMPONENT_NAME
}
