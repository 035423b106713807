/*
 * Closed set of user events the podcast browser screen reports: refresh, channel tap, back press
 * and scroll direction.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

sealed interface PodcastBrowserAction {

    data object Refresh : PodcastBrowserAction

    data class ItemClicked(
        val podcastItem: PodcastChannelItem,
    ) : PodcastBrowserAction

    data object BackPressed : PodcastBrowserAction

    data class ScreenScrolled(val isScrollingDown: Boolean) : PodcastBrowserAction
}
