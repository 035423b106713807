/*
 * Holds a start-page banner's decoded JSON parameters: its images, an optional target and optional
 * alt text, read from the keys listed in the companion.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.startpage.BannerImage

@Serializable
data class BannerParams(
    @JvmField
    @SerialName(JSON_IMAGES)
    val images: List<BannerImage>,
    @JvmField
    @SerialName(JSON_TARGET)
    val target: BannerTarget?,
    @JvmField
    @SerialName(JSON_IMAGE_ALT_TEXT)
    val altText: String?
) {
    /**
     * These strings must match the JSON keys exactly; images has no default, so decoding needs
     * that key.
     */
    companion object {
        private const val JSON_IMAGES = "images"
        private const val JSON_IMAGE_ALT_TEXT = "image_alt_text"
        private const val JSON_TARGET = "target"
    }
}
