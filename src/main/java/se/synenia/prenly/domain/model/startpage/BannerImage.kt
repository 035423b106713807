/*
 * Serializable banner image with an optional size class and a source read from the serialized key
 * "src"; both default to null when missing.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BannerImage(
    @JvmField
    val sizeClass: String? = null,

    @JvmField
    @SerialName(value = "src")
    val source: String? = null
) {
    companion object {
        const val PHONE_PORTRAIT = "phone-portrait"
        const val PHONE_LANDSCAPE = "phone-landscape"
        const val TABLET_PORTRAIT = "tablet-portrait"
        const val TABLET_LANDSCAPE = "tablet-landscape"
    }
}
