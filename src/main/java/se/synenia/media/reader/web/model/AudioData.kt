package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Audio a web page asks the app to play or queue; [duration] in seconds */
@Serializable
data class AudioData(
    @SerialName("id") val id: String,
    @SerialName("audioUrl") val audioUrl: String,
    @SerialName("imageUrl") val imageUrl: String? = null,
    @SerialName("title") val title: String,
    @SerialName("description") val description: String = "",
    @SerialName("duration") val duration: Int = 0,
)
