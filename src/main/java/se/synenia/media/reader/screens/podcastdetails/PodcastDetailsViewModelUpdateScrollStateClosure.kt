/*
 * Orbit intent body that hides the media player while the screen scrolls down and shows it
 * otherwise, changing only showMediaPlayer.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastDetailsViewModelUpdateScrollStateClosure(
    private val action: PodcastDetailsAction.ScreenScrolled,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        // The flag is inverted: isScrollingDown true yields showMediaPlayer false; all other
        // fields keep their values.
        fun reduceScrollState(state: PodcastDetailsState) = state.copy(
            showMediaPlayer = action.isScrollingDown.not()
        )
        syntax.reduce {
            reduceScrollState(state)
        }
    }
}
