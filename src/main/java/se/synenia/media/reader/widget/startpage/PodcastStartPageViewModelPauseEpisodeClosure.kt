/*
 * Pauses playback through the shared PlayerStateHolder, then reduces the Orbit state so the list
 * entry for the captured episode is shown as not playing.
 */
package se.synenia.media.reader.widget.startpage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastStartPageViewModelPauseEpisodeClosure(
    private val episode: PodcastEpisodeItem,
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        PlayerStateHolder.pause()
        syntax.reduce {
            // Mark the matching episode as no longer playing
            state.copy(
                episodes = state.episodes.map { item ->
                    if (item.slug == episode.slug && item.podcastSlug == episode.podcastSlug) {
                        item.copy(isPlaying = false)
                    } else {
                        item
                    }
                },
            )
        }
    }
}
