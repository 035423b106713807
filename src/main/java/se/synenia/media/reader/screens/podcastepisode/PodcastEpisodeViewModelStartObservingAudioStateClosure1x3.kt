/*
 * Orbit intent step that refreshes the displayed episode's play state from the view model's
 * currently playing item and queued episodes, storing the result through reduce.
 */
package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastEpisodeViewModelStartObservingAudioStateClosure1x3(
    private val viewModel: PodcastEpisodeViewModel
) : suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        syntax.reduce {
            state.copy(
                episode = state.episode?.let {
                    viewModel.updatePlayState(
                        it,
                        viewModel.currentlyPlaying,
                        viewModel.queuedEpisodes
                    )
                }
            )
        }
    }
}
