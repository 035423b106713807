/*
 * Wraps link data as a banner target, serialized by kotlinx.serialization under the tag "link" in
 * a "type" discriminator field.
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Banner target that points to a link, described by [BannerTargetLinkData].
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName(BannerTargetLink.COMPONENT_NAME)
@JsonClassDiscriminator("type")
data class BannerTargetLink(
        val data: BannerTargetLinkData
) : BannerTarget {

    override val targetName: String
        get() = COMPONENT_NAME

    companion object {
        const val COMPONENT_NAME = "link"
    }
}
