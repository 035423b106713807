/*
 * Wraps one episode in a suspend function that an Orbit intent can run; invoking it posts an
 * OpenEpisodeScreen side effect carrying that episode and leaves state unchanged.
 */
package se.synenia.media.reader.widget.startpage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class PodcastStartPageViewModelOpenEpisodeClosure(
    private val episode: PodcastEpisodeItem,
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        syntax.postSideEffect(PodcastComponentSideEffect.OpenEpisodeScreen(episode))
    }
}
