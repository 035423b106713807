/*
 * Drives a podcast episode screen through an Orbit container whose state holds one episode item.
 * The item is built from an injected episode, or fetched through PodcastManager when none is
 * given. On creation the container subscribes to the shared player's RxJava state stream and
 * caches the active media and queued ids that later state updates read. User actions enter through
 * onAction and each becomes an Orbit intent. Playback first resolves an audio URL, fetching it
 * when the episode has none, and the player subscription is disposed in onCleared.
 */
package se.synenia.media.reader.screens.podcastepisode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container

import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.base.R
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.PodcastEpisode

import unnamed.DebugLog
import unnamed.PlaybackState as PlaybackState2
import unnamed.UrlAudioImage

@KoinViewModel
class PodcastEpisodeViewModel(
    @InjectedParam internal val podcastId: String,
    @InjectedParam internal val podcastName: String,
    @InjectedParam private val podcastCoverUrl: String,
    @InjectedParam internal val podcastEpisodeId: String,
    @InjectedParam internal val episode: PodcastEpisode?,
    val podcastManager: PodcastManager,
) : ViewModel(), ContainerHost<PodcastEpisodeState, PodcastEpisodeSideEffect> {

    /**
     * Set by startObservingAudioState and disposed in onCleared, so player updates stop reaching
     * this view model once it is cleared.
     */
    private var audioUpdatesSubscription: Disposable? = null

    /**
     * Latest player item, set only when the player's audio item is a UrlAudioImage, otherwise
     * null; updatePlayState reads it to derive isPlaying.
     */
    internal var currentlyPlaying: ActiveMedia? = null

    /**
     * Ids of the player's queued items from the latest update. It is still empty when initialState
     * runs, so the first item always gets inPlaylist false.
     */
    internal var queuedEpisodes: List<String> = emptyList()

    /**
     * Filled by loadPodcast when no episode was injected; playEpisode and removeQueuedEpisode fall
     * back to it when episode is null.
     */
    internal var loadedEpisode: PodcastEpisode? = null

    /**
     * The onCreate block starts the player subscription before loadPodcast, which launches its own
     * coroutine and so does not hold up the block.
     */
    override val container: Container<PodcastEpisodeState, PodcastEpisodeSideEffect> =
        container(initialState()) {
            startObservingAudioState()
            loadPodcast()
        }

    val state = container.stateFlow

    val sideEffect = container.sideEffectFlow

    /**
     * Uses the podcast's cover whenever the episode has no cover of its own.
     */
    internal fun PodcastEpisode.coverImageUrlWithFallback(): String = coverImageUrl ?: podcastCoverUrl

    // Fetches the audio URL from the API when the episode does not carry one
    internal suspend fun SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>.ensureAudioUrl(
        audioUrl: String?,
        actionOnAudio: (audioUrl: String) -> Unit,
    ) {
        // A known URL skips the network call and runs the callback at once.
        if (audioUrl != null) {
            actionOnAudio(audioUrl)
            return
        }

        DebugLog.debug()
        val result = podcastManager.getPodcastEpisodeAudio(podcastId, podcastEpisodeId)
        if (result.indicatesSuccess()) {
            DebugLog.debug()
            actionOnAudio(result.data.audioUrl)
        } else {
            // Access denied asks the UI to authenticate, while any other failure posts a generic
            // error; in both cases actionOnAudio is never called, so nothing plays.
            if (result.error is HttpError.AccessDeniedError) {
                DebugLog.error()
                postSideEffect(PodcastEpisodeSideEffect.Authenticate)
            } else {
                DebugLog.error()
                postError(R.string.an_error_occurred)
            }
        }

        return
    }

    /**
     * Builds the first state synchronously; with no injected episode the item is null until
     * loadPodcast supplies it.
     */
    private fun initialState(): PodcastEpisodeState {
        val item = if (episode != null) {
            PodcastEpisodeItem(
                id = episode.slug,
                date = episode.publishDate,
                duration = episode.audio.duration.seconds,
                publication = podcastName,
                title = episode.title,
                description = episode.description,
                inPlaylist = queuedEpisodes.contains(episode.guid),
                imageUrl = episode.coverImageUrlWithFallback(),
                audioUrl = episode.audioUrl,
                showPremiumLabel = episode.showPremiumLabel,
            )
        } else {
            null
        }
        return PodcastEpisodeState(episode = item)
    }

    /**
     * Returns at once with the launched Job. It exits early when an episode was injected, because
     * initialState already built the item.
     */
    private suspend fun loadPodcast(): Job = viewModelScope.launch {
        if (episode != null) return@launch

        intent(transformer = PodcastEpisodeViewModelLoadPodcastClosure2x1())

        val result = podcastManager.getPodcastEpisode(podcastId, podcastEpisodeId)

        // On failure loadedEpisode stays null, so later play and unqueue actions fall back to
        // podcastEpisodeId as the slug.
        if (!result.indicatesSuccess()) {
            postError(R.string.an_error_occurred)
            intent(transformer = PodcastEpisodeViewModelLoadPodcastClosure2x2())
            return@launch
        }

        val episode = result.data
        loadedEpisode = episode
        // Unlike initialState, inPlaylist is not passed here.
        val item = PodcastEpisodeItem(
            id = episode.slug,
            date = episode.publishDate,
            duration = episode.audio.duration.seconds,
            publication = podcastName,
            title = episode.title,
            description = episode.description,
            imageUrl = episode.coverImageUrlWithFallback(),
            audioUrl = episode.audioUrl,
            showPremiumLabel = episode.showPremiumLabel,
        )
        intent(transformer = PodcastEpisodeViewModelLoadPodcastClosure2x3(item))
    }

    fun onAction(action: PodcastEpisodeAction) {
        when (action) {
            is PodcastEpisodeAction.PlayEpisode -> playEpisode()
            is PodcastEpisodeAction.PauseEpisode -> pauseEpisode(action)
            is PodcastEpisodeAction.QueueEpisode -> queueEpisode()
            is PodcastEpisodeAction.RemoveQueuedEpisode -> removeQueuedEpisode(action)
            is PodcastEpisodeAction.ScreenScrolled -> updateScrollState(action)
        }
    }

    /**
     * Uses the injected episode, then the loaded one. With neither, the slug is podcastEpisodeId,
     * ensureAudioUrl receives null and fetches the URL, and the title falls back to empty and the
     * duration to 0.
     */
    private fun playEpisode() = intent {
        val playedEpisode = episode ?: loadedEpisode
        val audioSlug = playedEpisode?.slug ?: podcastEpisodeId

        ensureAudioUrl(playedEpisode?.audioUrl) { audioUrl ->
            PlayerStateHolder.playPodcastEpisode(
                id = audioSlug,
                audioUrl = audioUrl,
                artUri = playedEpisode?.coverImageUrlWithFallback(),
                title = playedEpisode?.title ?: "",
                subtitle = podcastName,
                durationSeconds = playedEpisode?.audio?.duration ?: 0,
                channelTitle = podcastName,
                episodeTitle = playedEpisode?.title ?: "",
                episodeEntityId = playedEpisode?.guid ?: "",
                channelSlug = podcastId,
                publicationDate = playedEpisode?.publishDate
            )
        }
    }

    private fun pauseEpisode(action: PodcastEpisodeAction.PauseEpisode) =
        intent(transformer = PodcastEpisodeViewModelPauseEpisodeClosure())

    private fun postError(stringRes: Int) =
        intent(transformer = PodcastEpisodeViewModelPostErrorClosure(stringRes))

    private fun queueEpisode() =
        intent(transformer = PodcastEpisodeViewModelQueueEpisodeClosure(this))

    /**
     * Resolves the slug with the same fallback chain as playEpisode.
     */
    private fun removeQueuedEpisode(action: PodcastEpisodeAction.RemoveQueuedEpisode) = intent {
        ((episode ?: loadedEpisode)?.slug ?: podcastEpisodeId).let { audioSlug ->
            PlayerStateHolder.removeExternalAudioFromQueue(audioSlug)
        }
    }

    private fun startObservingAudioState() {
        // observeOn moves the callbacks to the main thread, where they write currentlyPlaying and
        // queuedEpisodes.
        audioUpdatesSubscription = PlayerStateHolder.playerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playerStateUpdate ->
                    val audioSlug = (playerStateUpdate.audioItem as? UrlAudioImage)
                    currentlyPlaying =
                        if (audioSlug != null) {
                            val isPlaying =
                                playerStateUpdate.playbackInfo.playbackState == PlaybackState2.Playing

                            ActiveMedia(
                                podcast = audioSlug,
                                isPlaying = isPlaying
                            )
                        } else {
                            null
                        }

                    queuedEpisodes = playerStateUpdate.queue.map { mediaItem ->
                        mediaItem.audioItem.id
                    }

                    // The transformer is given the view model, whose cached fields were updated
                    // just above.
                    intent(transformer = PodcastEpisodeViewModelStartObservingAudioStateClosure1x3(this))
                },
                { error ->
                    DebugLog.error()
                    // Under RxJava rules the stream ends after onError, so no further player
                    // updates arrive after this.
                    postError(R.string.an_error_occurred)
                }
            )
    }

    /**
     * Matches by item id. For example, item id "ep-1" with a playing item of id "ep-1" gives
     * isPlaying true, and a queue of ["ep-2"] gives inPlaylist false; a null currentlyPlaying
     * always gives false.
     */
    internal fun updatePlayState(
        item: PodcastEpisodeItem,
        currentlyPlaying: ActiveMedia?,
        queuedEpisodes: List<String>,
    ): PodcastEpisodeItem {
        val isPlaying = currentlyPlaying?.podcast?.id == item.id &&
                currentlyPlaying.isPlaying
        val isQueued = queuedEpisodes.contains(item.id)

        return item.copy(
            isPlaying = isPlaying,
            inPlaylist = isQueued,
        )
    }

    private fun updateScrollState(
        action: PodcastEpisodeAction.ScreenScrolled
    ) = intent(transformer = PodcastEpisodeViewModelUpdateScrollStateClosure(action))

    override fun onCleared() {
        super.onCleared()
        // Safe call because the subscription is null if the container never ran its onCreate
        // block.
        audioUpdatesSubscription?.dispose()
    }

    /**
     * Pairs the player's current item with whether its playback state is Playing.
     */
    data class ActiveMedia(
        val podcast: UrlAudioImage,
        val isPlaying: Boolean,
    )
}
