/*
 * Holds the audio URL of one podcast episode as a value object.
 */
package se.synenia.prenly.domain.model

data class PodcastEpisodeAudio(
    val audioUrl: String
) {
}
