/*
 * Orbit intent body that recomputes each episode's play flags from the view model's current
 * playback and queue, then writes them into state.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastDetailsViewModelStartObservingAudioStateClosure1x3(
    private val model: PodcastDetailsViewModel,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        fun reduceState(state: PodcastDetailsState): PodcastDetailsState {
            val episodes = model.updatePlayState(
                state.episodes,
                model.currentlyPlaying,
                model.queuedEpisodes,
            )
            // The latest-episode flag is taken from the first entry of the updated list; an empty
            // list gives false.
            return state.copy(
                isLatestEpisodePlaying = episodes.firstOrNull()?.isPlaying ?: false,
                episodes = episodes,
            )
        }

        syntax.reduce { reduceState(state) }
    }
}
