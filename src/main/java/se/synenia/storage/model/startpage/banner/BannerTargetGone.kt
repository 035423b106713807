package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Stored banner target of a banner that is not shown; what an unknown target type reads as. */
@Serializable
@SerialName(BannerTargetGone.COMPONENT_NAME)
data object BannerTargetGone : BannerTarget {

    /**
     * Serves both as the serial name and as targetName, so the two always agree.
     */
    const val COMPONENT_NAME = "gone"

    override val targetName: String
        get() = COMPONENT_NAME
}
