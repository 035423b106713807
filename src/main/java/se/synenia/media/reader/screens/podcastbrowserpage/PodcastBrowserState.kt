/*
 * Immutable UI state; the defaults show the player with no channels and no loading.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

data class PodcastBrowserState(
    val loading: Boolean = false,
    val showMediaPlayer: Boolean = true,
    val podcastChannels: List<PodcastChannelItem> = emptyList(),
)
