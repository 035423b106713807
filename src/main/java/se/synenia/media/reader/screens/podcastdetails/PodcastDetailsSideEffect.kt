/*
 * One-off events the podcast details screen emits: show an error from a string resource, open an
 * episode screen, or ask the user to authenticate.
 */
package se.synenia.media.reader.screens.podcastdetails

import androidx.annotation.StringRes
import se.synenia.prenly.domain.model.PodcastEpisode

sealed interface PodcastDetailsSideEffect {
    data class ShowError(@StringRes val textRes: Int) : PodcastDetailsSideEffect

    /**
     * The episode object may be null, while episodeId is always given.
     */
    data class OpenEpisodeScreen(
        val podcastId: String,
        val podcastTitle: String,
        val podcastCoverImageUrl: String,
        val episodeId: String,
        val episode: PodcastEpisode?
    ) : PodcastDetailsSideEffect

    data object Authenticate : PodcastDetailsSideEffect
}
