/*
 * Actions the podcast episode screen sends: data-free playback and queue commands, plus scroll
 * changes carrying whether the user scrolls down.
 */
package se.synenia.media.reader.screens.podcastepisode

sealed interface PodcastEpisodeAction {
    data object PlayEpisode : PodcastEpisodeAction

    data object PauseEpisode : PodcastEpisodeAction

    data object QueueEpisode : PodcastEpisodeAction

    data object RemoveQueuedEpisode : PodcastEpisodeAction

    data class ScreenScrolled(val isScrollingDown: Boolean) : PodcastEpisodeAction
}
