/*
 * Removes the captured episode from the player's queue by its slug alone; it neither reduces state
 * nor posts a side effect.
 */
package se.synenia.media.reader.widget.startpage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastStartPageViewModelRemoveQueuedEpisodeClosure(
    private val episode: PodcastEpisodeItem,
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        PlayerStateHolder.removeExternalAudioFromQueue(episode.slug)
    }
}
