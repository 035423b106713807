/*
 * Adds one episode to the player's queue. The view model's ensureAudioUrl is called with the Orbit
 * syntax as receiver and given a callback that receives the loaded URL. The callback passes that
 * URL and the episode's details to PlayerStateHolder.addPodcastToTheAudioQueue.
 */
package se.synenia.media.reader.widget.startpage

import kotlin.time.DurationUnit
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.audio.PlayerStateHolder

internal class PodcastStartPageViewModelQueueEpisodeClosure(
    private val model: PodcastStartPageViewModel,
    private val episode: PodcastEpisodeItem,
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        with(model) { syntax.ensureAudioUrl(episode) { loaded -> episode.addToQueue(loaded) } }
    }
}

/**
 * Unlike the play path, a null title or guid becomes an empty string for episodeTitle and
 * episodeEntityId, while title itself is passed unchanged.
 */
private fun PodcastEpisodeItem.addToQueue(audioUrl: String) {
    with(PlayerStateHolder) {
        addPodcastToTheAudioQueue(
            id = slug,
            audioUrl = audioUrl,
            artUri = imageUrl,
            title = title,
            subtitle = podcastTitle,
            durationSeconds = duration.toLong(DurationUnit.SECONDS).toInt(),
            channelTitle = podcastTitle,
            episodeTitle = title.orEmpty(),
            episodeEntityId = guid.orEmpty(),
            channelSlug = podcastSlug,
            publicationDate = publicationDate,
        )
    }
}
