/*
 * Pauses playback through the shared PlayerStateHolder, then clears isPlaying on the episode whose
 * id matches the action, leaving every other episode's flag unchanged.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastDetailsViewModelPauseEpisodeClosure(
    private val action: PodcastDetailsAction.PauseEpisode,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        // The player is paused before the state changes, so the UI flag flips only after the pause
        // call; an unknown id leaves the list as it was.
        PlayerStateHolder.pause()
        syntax.reduce {
            state.copy(episodes = state.episodes.map { ep ->
                if (ep.id == action.episodeId) ep.copy(isPlaying = false)
                else ep
            })
        }
    }
}
