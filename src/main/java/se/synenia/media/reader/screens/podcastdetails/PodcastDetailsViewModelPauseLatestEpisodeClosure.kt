/*
 * Pauses playback and marks the latest episode, taken as the first in the list, as not playing in
 * both the dedicated flag and the episode list.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastDetailsViewModelPauseLatestEpisodeClosure :
    suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        PlayerStateHolder.pause()
        syntax.reduce {
            // first() runs only inside the map lambda, so an empty list never calls it; each
            // element is compared against the head's id.
            state.copy(
                isLatestEpisodePlaying = false,
                episodes = state.episodes.map { ep ->
                    if (ep.id == state.episodes.first().id) ep.copy(isPlaying = false)
                    else ep
                },
            )
        }
    }
}
