/*
 * Pauses the shared PlayerStateHolder, then mirrors that in screen state by clearing the episode's
 * isPlaying flag.
 */
package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastEpisodeViewModelPauseEpisodeClosure :
    suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        PlayerStateHolder.pause()
        syntax.reduce {
            // With no episode in state, episode stays null and only the player is paused.
            state.copy(
                episode = state.episode?.copy(isPlaying = false)
            )
        }
    }
}
