/*
 * Suspend Orbit intent body that asks PlayerStateHolder to remove the episode with the action's id
 * from the audio queue; it neither reduces state nor posts a side effect.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastDetailsViewModelRemoveQueuedEpisodeClosure(
    private val action: PodcastDetailsAction.RemoveQueuedEpisode,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        PlayerStateHolder.removeExternalAudioFromQueue(action.episodeId)
    }
}
