/*
 * Remaining time is computed on each read, e.g. 300 minus 120 gives 180.
 */
package se.synenia.media.reader.audio

data class PlaybackTiming(
    val duration: Long,
    val position: Long
) {

    val remaining: Long
        get() = duration - position
}
