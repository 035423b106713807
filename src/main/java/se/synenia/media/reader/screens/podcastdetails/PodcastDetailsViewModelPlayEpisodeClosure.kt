/*
 * Looks up the action's episode in the current state and hands it to the view model's playEpisode
 * extension within this syntax scope.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

internal class PodcastDetailsViewModelPlayEpisodeClosure(
    private val action: PodcastDetailsAction.PlayEpisode,
    private val model: PodcastDetailsViewModel,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        // An id missing from the loaded episodes returns without playing or changing state.
        val episode = syntax.state.episodes.find { it.id == action.episodeId } ?: return
        with(model) { syntax.playEpisode(episode) }
    }
}
