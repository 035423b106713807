package se.synenia.media.reader.audio

import kotlinx.serialization.Serializable
import unnamed.AudioSource

/** An item played earlier, with where its playback stopped */
@Serializable
data class RecentAudio(
    val audio: AudioSource,
    val positionMillis: Long,
)
