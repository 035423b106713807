/*
 * Adds this screen's episode to the shared PlayerStateHolder audio queue, using details and ids
 * held by the view model. The queue call runs inside the lambda given to ensureAudioUrl, which
 * supplies the URL.
 */
package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastEpisodeViewModelQueueEpisodeClosure(
    private val viewModel: PodcastEpisodeViewModel
) : suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        with(viewModel) {
            // Prefers episode over loadedEpisode; if both are null, title and guid become empty
            // strings, duration becomes 0, and cover and publish date become null.
            val queuedEpisode = episode ?: loadedEpisode
            // Queues the episode once a playable audio URL is available
            syntax.ensureAudioUrl(queuedEpisode?.audioUrl) { audioUrl ->
                PlayerStateHolder.addPodcastToTheAudioQueue(
                    podcastEpisodeId,
                    audioUrl,
                    queuedEpisode?.coverImageUrlWithFallback(),
                    queuedEpisode?.title ?: String(),
                    podcastName,
                    queuedEpisode?.audio?.duration ?: 0,
                    podcastName,
                    queuedEpisode?.title ?: String(),
                    queuedEpisode?.guid ?: String(),
                    podcastId,
                    queuedEpisode?.publishDate,
                )
            }
        }
    }
}
