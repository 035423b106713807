package se.synenia.media.reader.audio

/**
 * A screen that holds the audio player and lets its content show or hide it.
 */
interface AudioPlayerHost {
    fun showAudioPlayer()

    fun hideAudioPlayer()
}
