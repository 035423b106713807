/*
 * Defines the login banner target, which has no parameters, as one shared object serialized under
 * the tag "login" in a "type" discriminator field.
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Banner target without parameters, hence a single object.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName(BannerTargetLogin.COMPONENT_NAME)
@JsonClassDiscriminator("type")
data object BannerTargetLogin : BannerTarget {

    const val COMPONENT_NAME = "login"

    override val targetName: String
        get() = COMPONENT_NAME
}
