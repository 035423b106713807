/*
 * Models a login banner target with no payload, whose serial name and targetName are both "login".
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("login")
data object BannerTargetLogin : BannerTarget {
    override val targetName: String get() = COMPONENT_NAME

    const val COMPONENT_NAME = "login"
}
