package unnamed

import java.util.concurrent.atomic.AtomicLong

/** Numbers the audio service's playbacks; their ids start with [prefix] */
class PlaybackIdGenerator {
    private val lastId = AtomicLong()

    val prefix: String
        get() = PREFIX

    fun incrementAndGet(): Long = lastId.incrementAndGet()

    companion object {
        const val PREFIX = "audio-service-playback:"
    }
}
