/*
 * Orbit reducer closure that maps a scroll action onto podcast browser state, setting media player
 * visibility.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastBrowserViewModelUpdateScrollStateClosure(
    private val action: PodcastBrowserAction.ScreenScrolled,
) : suspend (SimpleSyntax<PodcastBrowserState, PodcastBrowserSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastBrowserState, PodcastBrowserSideEffect>) {
        syntax.reduce {
            // Scrolling down hides the player and any other scroll shows it; every other field
            // keeps its value through copy.
            state.copy(showMediaPlayer = !action.isScrollingDown)
        }
    }
}
