/*
 * Orbit intent step that clears the episode loading flag and leaves the episode list and paging
 * flag untouched.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastDetailsViewModelLoadMoreEpisodesClosure1x2 :
    suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        // hasMoreEpisodes keeps its previous value, unlike the merging step.
        syntax.reduce { state.copy(loadingEpisodes = false) }
    }
}
