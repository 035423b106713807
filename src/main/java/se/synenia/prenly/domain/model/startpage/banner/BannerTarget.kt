/*
 * Sealed root of banner targets; the JSON "type" field selects which subtype is decoded.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("type")
sealed interface BannerTarget {
    val targetName: String
}
