/*
 * Starts playback of one episode from an Orbit intent. It first flags the episode as loading in
 * state. It then plays the episode straight from its audioUrl when the item has one, or asks the
 * view model's podcastManager for the audio and plays the returned URL. An access-denied failure
 * posts Authenticate, and any other failure posts a generic error through the view model. The
 * loading flag is cleared after whichever branch ran.
 */
package se.synenia.media.reader.widget.startpage

import kotlin.time.DurationUnit
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.base.R
import se.synenia.prenly.domain.model.HttpError
import unnamed.LogHolder

internal class PodcastStartPageViewModelPlayEpisodeClosure(
    private val episode: PodcastEpisodeItem,
    private val model: PodcastStartPageViewModel,
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        val slug = episode.slug
        val audioUrl = episode.audioUrl
        val audioTitle = episode.title
        val podcastTitle = episode.podcastTitle
        val imageUrl = episode.imageUrl
        // Duration is turned into whole seconds and narrowed to Int, the form playPodcastEpisode
        // takes; for example, two minutes becomes 120.
        val duration = episode.duration.toLong(DurationUnit.SECONDS).toInt()
        // The flag is set before any network call so the wait is visible in state, and it is
        // matched to the list entry by slug.
        syntax.reduce { state.markAudioLoading(model, slug) }

        // An item that already carries a URL is played without a fetch, and the fetched URL is
        // used only when this one is null.
        if (audioUrl != null) {
            PlayerStateHolder.playPodcastEpisode(
                id = slug,
                audioUrl = audioUrl,
                artUri = imageUrl,
                title = audioTitle,
                subtitle = podcastTitle,
                durationSeconds = duration,
                channelTitle = podcastTitle,
                episodeTitle = audioTitle,
                episodeEntityId = episode.guid,
                channelSlug = episode.podcastSlug,
                publicationDate = episode.publicationDate,
            )
        } else {
            val podcastSlug = episode.podcastSlug
            // This suspends until the lookup by podcast slug and episode slug completes, so the
            // loading flag stays set for that whole time.
            val result = model.podcastManager.getPodcastEpisodeAudio(podcastSlug, slug)
            if (result.indicatesSuccess()) {
                val audio = result.data
                val authenticatedUrl = audio.audioUrl
                PlayerStateHolder.playPodcastEpisode(
                    id = slug,
                    audioUrl = authenticatedUrl,
                    artUri = imageUrl,
                    title = audioTitle,
                    subtitle = podcastTitle,
                    durationSeconds = duration,
                    channelTitle = podcastTitle,
                    episodeTitle = audioTitle,
                    episodeEntityId = episode.guid,
                    channelSlug = episode.podcastSlug,
                    publicationDate = episode.publicationDate,
                )
            } else if (result.error is HttpError.AccessDeniedError) {
                // Handle authentication failure
                LogHolder.logger.log()
                // This branch only logs and posts Authenticate; no error message is shown and
                // nothing is played.
                syntax.postSideEffect(PodcastComponentSideEffect.Authenticate)
            } else {
                LogHolder.logger.log()
                // Any failure other than access denied shows the generic string resource through
                // the view model, not through a side effect.
                model.postError(R.string.an_error_occurred)
            }
        }
        // This runs after every branch, including failures, so a handled error does not leave the
        // episode flagged as loading.
        syntax.reduce { state.clearAudioLoading(model, slug) }
    }
}

/**
 * updateAudioLoading is an extension declared as a member of the view model, so it needs the model
 * as receiver; with(model) supplies it.
 */
private fun PodcastComponentState.markAudioLoading(
    model: PodcastStartPageViewModel,
    slug: String,
): PodcastComponentState = copy(
    episodes = with(model) { episodes.updateAudioLoading(slug, isLoading = true) },
)

/**
 * Same as markAudioLoading, but resets the flag to false for the matching slug.
 */
private fun PodcastComponentState.clearAudioLoading(
    model: PodcastStartPageViewModel,
    slug: String,
): PodcastComponentState = copy(
    episodes = with(model) { episodes.updateAudioLoading(slug, isLoading = false) },
)
