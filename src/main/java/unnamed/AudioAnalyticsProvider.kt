package unnamed

/** Reports when an audio item starts and stops playing, at which position in seconds */
interface AudioAnalyticsProvider {
    fun logAudioStart(audioItem: AudioSource?, playbackPosition: Int)

    fun logAudioStop(audioItem: AudioSource?, playbackPosition: Int)
}
