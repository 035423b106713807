package unnamed

import se.synenia.media.reader.audio.RecentAudio

/** Keeps the audio queue, its current item and the recently played items across app starts */
interface AudioQueueStorage {
    fun saveAudioQueue(queue: AudioQueue)

    fun getAudioQueue(): AudioQueue?

    fun saveRecentlyPlayedAudioList(queue: List<RecentAudio>)

    fun getRecentlyPlayedAudioList(): List<RecentAudio>

    fun saveWasPlayerClosed(wasPlayerClosed: Boolean)

    fun getWasPlayerClosed(): Boolean

    fun getCurrentlyPlayingIndex(): Int

    fun storeCurrentlyPlayingIndex(index: Int)
}
