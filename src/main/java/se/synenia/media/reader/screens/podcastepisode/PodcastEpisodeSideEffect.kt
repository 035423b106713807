/*
 * Closed set of one-off events: an error with a text resource, or authentication.
 */
package se.synenia.media.reader.screens.podcastepisode

sealed interface PodcastEpisodeSideEffect {
    data class ShowError(val textRes: Int) : PodcastEpisodeSideEffect
    data object Authenticate : PodcastEpisodeSideEffect
}
