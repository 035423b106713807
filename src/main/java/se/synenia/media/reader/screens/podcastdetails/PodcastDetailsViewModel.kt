/*
 * Backs a podcast details screen using Orbit MVI. State starts from the navigation arguments. When
 * the container is created, it subscribes to the shared player state, fetches podcast details only
 * if they have not been loaded yet, and requests the first page of episodes. UI actions enter
 * through onAction and become intents that either apply a transformer to the state or ask
 * PlayerStateHolder to play or queue audio. Player updates are written into currentlyPlaying and
 * queuedEpisodes before an intent runs, and episode audio URLs that are missing are fetched on
 * demand.
 */
package se.synenia.media.reader.screens.podcastdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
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
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DebugLog
import unnamed.PlaybackState
import unnamed.UrlAudioImage

/**
 * The podcast arguments are supplied as an injected parameter, while PodcastManager is resolved
 * from the container.
 */
@KoinViewModel
class PodcastDetailsViewModel (@InjectedParam private val podcast: PodcastDetailsArgs,
                               private val podcastManager: PodcastManager): ViewModel(),
        ContainerHost<PodcastDetailsState, PodcastDetailsSideEffect> {

    /**
     * Holds the ids of the audio items in the player queue. Each player update replaces the whole
     * list rather than merging into it.
     */
    internal var queuedEpisodes: List<String> = emptyList()

    override val container: Container<PodcastDetailsState, PodcastDetailsSideEffect> = container(
        initialState = PodcastDetailsState(
            title = podcast.title,
            description = podcast.description,
            imageUrl = podcast.imageUrl,
            publication = podcast.publication,
            showPremiumLabel = podcast.showPremiumLabel
        ),
        onCreate = {
            startObservingAudioState()
            if (!podcast.hasLoaded) {
                // Details are skipped when the arguments say they are already loaded, but episodes
                // are always requested.
                loadPodcastDetails()
            }
            loadMoreEpisodes()
        }
    )

    val state: StateFlow<PodcastDetailsState> = container.stateFlow
    val sideEffect: Flow<PodcastDetailsSideEffect> = container.sideEffectFlow

    /**
     * Each successful page overwrites this list, so it holds only the most recent page's raw
     * episodes.
     */
    internal var lastFetchedChannelDetailsData: List<PodcastEpisode> = emptyList()
    /**
     * Null when nothing is loaded in the player or when the player's item is not a UrlAudioImage.
     */
    internal var currentlyPlaying: ActiveMedia? = null
    /**
     * Kept so that onCleared can dispose of the player subscription.
     */
    private var audioUpdatesSubscription: Disposable? = null

    /**
     * Sends each action to its handler; most handlers run as Orbit intents on the container's
     * scope.
     */
    fun onAction(action: PodcastDetailsAction) {
        when (action) {
            PodcastDetailsAction.LoadMoreEpisodes -> viewModelScope.launch { loadMoreEpisodes() }
            PodcastDetailsAction.PlayLatestEpisode -> playLatestEpisode()
            is PodcastDetailsAction.PlayEpisode -> playEpisode(action)
            is PodcastDetailsAction.PauseEpisode -> pauseEpisode(action)
            is PodcastDetailsAction.QueueEpisode -> queueEpisode(action)
            is PodcastDetailsAction.RemoveQueuedEpisode -> removeQueuedEpisode(action)
            PodcastDetailsAction.PauseLatestEpisode -> pauseLatestEpisode()
            is PodcastDetailsAction.OpenEpisodeScreen -> openEpisodePage(action)
            is PodcastDetailsAction.ScreenScrolled -> updateScrollState(action)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Disposing stops the RxJava stream from calling back into a view model that has been
        // cleared.
        audioUpdatesSubscription?.dispose()
    }

    private fun startObservingAudioState() {
        // The first lambda handles each player update. The second handles a stream error, which
        // under RxJava ends the stream, so no further updates arrive after it.
        audioUpdatesSubscription = PlayerStateHolder.playerState.subscribe({ playerStateUpdate ->
            currentlyPlaying = (playerStateUpdate.audioItem as? UrlAudioImage)?.let { media ->
                ActiveMedia(
                    media,
                    playerStateUpdate.playbackInfo.state == PlaybackState.Playing
                )
            }
            queuedEpisodes = playerStateUpdate.queue.map { it.audioItem.id }

            // Both fields are assigned before the intent is dispatched, so the transformer sees
            // the current player values.
            intent(transformer = PodcastDetailsViewModelStartObservingAudioStateClosure1x3(this@PodcastDetailsViewModel))
        }, {
            DebugLog.log()
            postError(R.string.an_error_occurred)
        })
    }

    private fun loadPodcastDetails() {
        viewModelScope.launch {
            // A failed details request is only logged and shows no error to the user, unlike a
            // failed episode page.
            with(podcastManager.getPodcast(podcast.slug)) {
                if (indicatesSuccess()) {
                    intent(transformer = PodcastDetailsViewModelLoadPodcastDetailsClosure1x1(this@with))
                } else {
                    DebugLog.log()
                }
            }
        }
    }

    private fun loadMoreEpisodes() {
        viewModelScope.launch {
            // This transformer runs before the request is issued, ahead of the result-specific
            // transformers below.
            intent(transformer = PodcastDetailsViewModelLoadMoreEpisodesClosure1x1())
            // Number of episodes requested per page
            val pageSize = 20
            with(
                podcastManager.getPodcastEpisodes(
                    podcastSlug = podcast.slug,
                    limit = pageSize,
                    offset = state.value.episodes.size,
                )
            ) {
                if (indicatesSuccess()) {
                    lastFetchedChannelDetailsData = this.data
                    val episodes = lastFetchedChannelDetailsData.map { episode ->
                        episode.toEpisodeItem()
                    }
                    // The mapped items, the page size and the view model are passed to the
                    // transformer that applies the page.
                    intent(
                        transformer = PodcastDetailsViewModelLoadMoreEpisodesClosure1x3(
                            this@PodcastDetailsViewModel,
                            episodes,
                            pageSize
                        )
                    )
                } else {
                    DebugLog.log()
                    postError(R.string.an_error_occurred)
                    // After the error message, a separate transformer handles the failed request.
                    intent(transformer = PodcastDetailsViewModelLoadMoreEpisodesClosure1x2())
                }
            }
        }
    }

    /**
     * Arguments are positional: publishDate is passed twice, and the two false values start each
     * item as not playing and not queued. Reordering PodcastEpisodeItem's parameters would
     * silently shift these values.
     */
    private fun PodcastEpisode.toEpisodeItem(): PodcastEpisodeItem =
        PodcastEpisodeItem(
            slug,
            publishDate,
            audio.duration.seconds,
            title,
            publishDate,
            description,
            false,
            false,
            showPremiumLabel,
            coverImageUrl,
            audioUrl
        )

    /**
     * Only isPlaying and inPlaylist change; every other field is kept. For example, if "a" is
     * current but paused and the queue is ["b"], item "a" gets isPlaying false and item "b" gets
     * inPlaylist true.
     */
    internal fun updatePlayState(
        items: List<PodcastEpisodeItem>,
        currentlyPlaying: ActiveMedia?,
        queue: List<String>,
    ): List<PodcastEpisodeItem> = items.map { item ->
        item.copy(
            isPlaying = currentlyPlaying?.podcast?.id == item.id && currentlyPlaying.isPlaying,
            inPlaylist = queue.contains(item.id)
        )
    }

    private fun openEpisodePage(action: PodcastDetailsAction.OpenEpisodeScreen) =
        intent {
            // Matches against slugs from the latest page only; the side effect is posted even when
            // no episode is found and the value is null.
            val episode = lastFetchedChannelDetailsData.find { it.slug == action.episodeId }
            postSideEffect(
                PodcastDetailsSideEffect.OpenEpisodeScreen(
                    podcast.slug,
                    podcast.title,
                    podcast.imageUrl,
                    action.episodeId,
                    episode
                )
            )
        }

    private fun pauseEpisode(action: PodcastDetailsAction.PauseEpisode) =
        intent(transformer = PodcastDetailsViewModelPauseEpisodeClosure(action))

    private fun pauseLatestEpisode() =
        intent(transformer = PodcastDetailsViewModelPauseLatestEpisodeClosure())

    /**
     * Declared as a suspending extension on SimpleSyntax so it can run inside intent blocks. The
     * duration is truncated to whole seconds as an Int, a missing image falls back to the
     * podcast's image, and a missing title falls back to an empty string.
     */
    internal suspend fun SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>.playEpisode(
        episode: PodcastEpisodeItem,
    ) {
        ensureAudioUrl(episode.audioUrl, episode.id) { audioUrl ->
            PlayerStateHolder.playPodcastEpisode(
                episode.id,
                audioUrl,
                episode.imageUrl ?: podcast.imageUrl,
                episode.title ?: "",
                podcast.title,
                episode.duration.toLong(DurationUnit.SECONDS).toInt(),
                podcast.title,
                episode.title,
                episode.id,
                podcast.slug,
                episode.publicationDate
            )
        }
    }

    private fun playLatestEpisode() =
        intent {
            // Plays the first listed episode; an empty list does nothing.
            state.episodes.firstOrNull()?.let { episode ->
                playEpisode(episode)
            }
        }

    private fun playEpisode(action: PodcastDetailsAction.PlayEpisode) =
        intent(transformer = PodcastDetailsViewModelPlayEpisodeClosure(action, this))

    private fun postError(stringRes: Int) =
        intent(transformer = PodcastDetailsViewModelPostErrorClosure(stringRes))

    private fun queueEpisode(action: PodcastDetailsAction.QueueEpisode) =
        intent {
            // Null when the id is not among the loaded episodes. The call below then falls back to
            // the podcast image, empty strings and a duration of 0.
            val episode = state.episodes.firstOrNull { it.id == action.episodeId }
            ensureAudioUrl(action.audioUrl, action.episodeId) { audioUrl ->
                PlayerStateHolder.addPodcastToTheAudioQueue(
                    action.episodeId,
                    audioUrl,
                    episode?.imageUrl ?: podcast.imageUrl,
                    action.episodeTitle ?: "",
                    podcast.title,
                    action.episodeDuration ?: 0,
                    podcast.title,
                    episode?.title ?: "",
                    episode?.id ?: "",
                    podcast.slug,
                    episode?.publicationDate
                )
            }
        }

    // Uses the given audio URL, or fetches it when missing; asks for authentication if access is denied
    private suspend fun SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>.ensureAudioUrl(
        audioUrl: String?,
        episodeId: String,
        actionOnAudio: (String) -> Unit,
    ) {
        // When a URL is given, let returns Unit, which is non-null, so run is skipped; the network
        // fetch happens only when audioUrl is null.
        audioUrl?.let(actionOnAudio) ?: run {
            with(podcastManager.getPodcastEpisodeAudio(podcast.slug, episodeId)) {
                when {
                    this.indicatesSuccess() -> {
                        actionOnAudio(this.data.audioUrl)
                    }

                    // Success is checked first, then every error other than AccessDeniedError gets
                    // the generic message, so only access denial reaches the Authenticate branch.
                    error !is HttpError.AccessDeniedError -> {
                        DebugLog.log()
                        postError(R.string.an_error_occurred)
                    }

                    else -> {
                        DebugLog.log()
                        postSideEffect(PodcastDetailsSideEffect.Authenticate)
                    }
                }
            }
        }
    }

    private fun removeQueuedEpisode(action: PodcastDetailsAction.RemoveQueuedEpisode) =
        intent(transformer = PodcastDetailsViewModelRemoveQueuedEpisodeClosure(action))

    private fun updateScrollState(action: PodcastDetailsAction.ScreenScrolled) =
        intent(transformer = PodcastDetailsViewModelUpdateScrollStateClosure(action))

    /**
     * isPlaying is true only for PlaybackState.Playing; any other state counts as not playing.
     */
    data class ActiveMedia(
        val podcast: UrlAudioImage,
        val isPlaying: Boolean,
    )

}
