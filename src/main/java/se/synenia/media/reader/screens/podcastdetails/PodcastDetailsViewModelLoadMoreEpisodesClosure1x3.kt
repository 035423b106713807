/*
 * Orbit reducer that appends a fetched page of episodes, ends loading, and recomputes paging and
 * play markers from the view model's shared fields.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastDetailsViewModelLoadMoreEpisodesClosure1x3(
    private val model: PodcastDetailsViewModel,
    private val newEpisodes: List<PodcastEpisodeItem>,
    private val limit: Int,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        syntax.reduce {
            // New episodes follow the existing ones with no deduplication, so a repeated id
            // appears twice.
            val merged = state.episodes + newEpisodes
            // Paging is judged from lastFetchedChannelDetailsData, not newEpisodes: with limit 20,
            // a 20-item fetch keeps paging on and a 7-item fetch turns it off.
            state.copy(
                loadingEpisodes = false,
                // A full page means more episodes may follow
                hasMoreEpisodes = model.lastFetchedChannelDetailsData.size == limit,
                episodes = model.updatePlayState(merged, model.currentlyPlaying, model.queuedEpisodes),
            )
        }
    }
}
