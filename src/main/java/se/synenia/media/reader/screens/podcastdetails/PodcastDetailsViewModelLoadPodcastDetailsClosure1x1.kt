/*
 * Orbit reducer that copies a loaded podcast's title, description, cover image URL and author into
 * the screen state, leaving episodes and loading flags as they are.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.net.DataResult

internal class PodcastDetailsViewModelLoadPodcastDetailsClosure1x1(
    private val podcast: DataResult<Podcast>,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        // Reads podcast.data without checking the result, so callers pass only a result that
        // carries data; author fills the publication field.
        syntax.reduce {
            state.copy(
                title = podcast.data.title,
                description = podcast.data.description,
                imageUrl = podcast.data.coverImageUrl,
                publication = podcast.data.author,
            )
        }
    }
}
