/*
 * Holds video data decoded with kotlinx.serialization, mapping snake_case JSON keys to properties;
 * every field is nullable and defaults to null when its key is absent.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Video(
    @SerialName("hash")
    val hash: String? = null,
    @SerialName("video_url")
    val videoUrl: String? = null,
    @SerialName("embed_code")
    val embedCode: String? = null,
    @SerialName("image_url")
    val imageUrl: String? = null,
    @SerialName("page_url")
    val pageUrl: String? = null,
    @SerialName("provider")
    val provider: String? = null,
)
