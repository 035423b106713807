/*
 * Orbit intent step that ends loading without storing an episode, reducing the state to a copy
 * with loading false and other fields kept.
 */
package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastEpisodeViewModelLoadPodcastClosure2x2 :
    suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        syntax.reduce { state.copy(loading = false) }
    }
}
