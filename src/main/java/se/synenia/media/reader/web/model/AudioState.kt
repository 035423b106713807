package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How the player stands with an audio item: [status] loading, playing or paused, and whether it is queued */
@Serializable
data class AudioState(
    @SerialName("id") val id: String,
    @SerialName("status") val status: String,
    @SerialName("inQueue") val inQueue: Boolean,
) : JsBridgeOutData
