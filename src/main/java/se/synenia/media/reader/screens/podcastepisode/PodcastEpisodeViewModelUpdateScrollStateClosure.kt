package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Orbit intent body for one scroll event, passed where a suspend SimpleSyntax lambda is expected.
 */
internal class PodcastEpisodeViewModelUpdateScrollStateClosure(
    private val action: PodcastEpisodeAction.ScreenScrolled
) : suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        // Only showMediaPlayer changes; copy keeps every other field of the current state.
        syntax.reduce {
            // The mini controls are shown while scrolling up and hidden while scrolling down
            state.copy(showMediaPlayer = !action.isScrollingDown)
        }
    }
}
