package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastEpisodeViewModelQueueEpisodeClosure(
    private val viewModel: PodcastEpisodeViewModel
) : suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        with(viewModel) {
            // Queues the episode once a playable audio URL is available
            syntax.ensureAudioUrl(episode?.audioUrl) { audioUrl ->
                PlayerStateHolder.addPodcastToTheAudioQueue(
                    podcastEpisodeId,
                    audioUrl,
                    episode?.coverImageUrlWithFallback(),
                    episode?.title ?: String(),
                    podcastName,
                    episode?.audio?.duration ?: 0,
                    podcastName,
                    episode?.title ?: String(),
                    episode?.guid ?: String(),
                    podcastId,
                    episode?.publishDate,
                )
            }
        }
    }
}
