/*
 * Public sealed set of one-off outcomes: authenticate, show an error by textRes, or open the
 * podcast browser or one episode.
 */
package se.synenia.media.reader.widget.startpage

sealed interface PodcastComponentSideEffect {
    data object Authenticate : PodcastComponentSideEffect

    data class ShowError(val textRes: Int) : PodcastComponentSideEffect

    data object OpenPodcastBrowser : PodcastComponentSideEffect

    data class OpenEpisodeScreen(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentSideEffect
}
