package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Banner target of a banner that opens nothing; also what an unknown target type reads as. */
@Serializable
@SerialName(BannerTargetEmpty.COMPONENT_NAME)
data object BannerTargetEmpty : BannerTarget {

    const val COMPONENT_NAME = "empty"

    override val targetName: String
        get() = COMPONENT_NAME
}
