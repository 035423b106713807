package unnamed

import kotlinx.serialization.Serializable

/** An item of the audio queue; [queueId] identifies it in the media session's queue */
@Serializable
data class QueueItem(
    val queueId: Long,
    val source: AudioSource,
    val positionMillis: Long = 0L,
) {
    val id: Long
        get() = queueId
    val audio: AudioSource
        get() = source
    val audioItem: AudioSource
        get() = source
    val audioSource: AudioSource
        get() = source
}
