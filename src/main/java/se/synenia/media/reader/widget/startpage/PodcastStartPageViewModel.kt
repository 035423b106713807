/*
 * Builds the state for a podcast component on the start page. It loads that component's episodes,
 * sorts them by publish date, and marks each one as playing or queued using the player state. A
 * player-state subscription keeps currentlyPlaying and queuedEpisodes up to date and reapplies
 * them to whatever episode list is in state. Apart from Initialize, each action from onAction
 * becomes an Orbit intent run by a separate transformer class, which uses ensureAudioUrl and the
 * list extensions here. Initialize must come before any load, since loading reads params; release
 * ends the player subscription.
 */
package se.synenia.media.reader.widget.startpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.base.R
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.SortOrderType

import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LogHolder
import unnamed.PlaybackState
import unnamed.UrlAudioImage
import kotlin.time.Duration.Companion.seconds
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.toPodcastEpisode

@KoinViewModel
class PodcastStartPageViewModel(
    internal val podcastManager: PodcastManager,
) : ViewModel(), ContainerHost<PodcastComponentState, PodcastComponentSideEffect> {

    /**
     * The state starts with no episodes, and onCreate starts the player subscription rather than
     * initialize doing it.
     */
    override val container = container<PodcastComponentState, PodcastComponentSideEffect>(
        PodcastComponentState(),
        onCreate = { startObservingAudioState() }
    )

    /**
     * Set only by an Initialize action; loadEpisodes reads sortOrderType from it, so a load before
     * Initialize would throw.
     */
    lateinit var params: PodcastStartPageComponentParams
    private var componentId: Int = 0
    /**
     * Null when the player holds nothing or an item that is not a UrlAudioImage; updatePlayState
     * compares its podcast id with episode slugs.
     */
    internal var currentlyPlaying: ActiveMedia? = null
    /**
     * Source ids of the player queue, matched against episode slugs to set inPlaylist.
     */
    internal var queuedEpisodes: List<String> = emptyList()

    private var audioUpdatesSubscription: Disposable? = null

    /** Stops following the player; Koin makes this model outside any ViewModelStore, so its component releases it */
    internal fun release() {
        audioUpdatesSubscription?.dispose()
        audioUpdatesSubscription = null
    }

    internal fun onAction(action: PodcastComponentAction) {
        when (action) {
            is PodcastComponentAction.Initialize -> initialize(action.params, action.componentId)
            is PodcastComponentAction.PlayEpisode -> playEpisode(action.episode)
            is PodcastComponentAction.PauseEpisode -> pauseEpisode(action.episode)
            is PodcastComponentAction.QueueEpisode -> queueEpisode(action.episode)
            is PodcastComponentAction.RemoveQueuedEpisode -> removeQueuedEpisode(action.episode)
            is PodcastComponentAction.OpenEpisode -> openEpisode(action.episode)
            PodcastComponentAction.OpenPodcasts -> openPodcastTab()
        }
    }

    private fun initialize(
        params: PodcastStartPageComponentParams,
        componentId: Int,
    ) {
        this.params = params
        this.componentId = componentId

        // The load runs in viewModelScope, so clearing the ViewModel cancels it; each Initialize
        // starts a new load.
        viewModelScope.launch {
            loadEpisodes()
        }
    }

    private fun startObservingAudioState() {
        audioUpdatesSubscription = PlayerStateHolder.playerState.subscribe(
            { audioState ->
                val activeItem = audioState.audioItem
                // A paused UrlAudioImage still counts as the active item, but with isPlaying
                // false, because only PlaybackState.Playing sets it.
                currentlyPlaying = if (activeItem is UrlAudioImage) {
                    ActiveMedia(activeItem, audioState.playbackInfo.state == PlaybackState.Playing)
                } else null
                queuedEpisodes = audioState.queue.map { it.source.id }
                // The fields are written before the intent, so the reduce reads the latest values;
                // if episodes have not loaded yet it maps an empty list.
                intent(transformer = PodcastStartPageViewModelStartObservingAudioStateClosure1x3(this))
            },
            {
                // In RxJava no further player updates arrive after onError, so play flags stop
                // changing from here on.
                LogHolder.logger.error()
                postError(R.string.an_error_occurred)
            }
        )
    }

    private suspend fun loadEpisodes() {
        val dataResult = podcastManager.startPageEpisodes(componentId)
        // On failure the state is left as it was, so any episodes shown earlier stay.
        if (!dataResult.indicatesSuccess()) {
            LogHolder.logger.error()
            return
        }
        val hits = dataResult.data.map { it.toEpisodeItem() }
        // Example: dates 1, 3, 2 become 3, 2, 1 for PUBLISH_DATE_DESC and 1, 2, 3 for
        // PUBLISH_DATE_ASC.
        val sortedHits = when (params.sortOrderType) {
            SortOrderType.PUBLISH_DATE_DESC -> hits.sortedByDescending { it.date }
            SortOrderType.PUBLISH_DATE_ASC -> hits.sortedBy { it.date }
        }

        // Player updates that arrived before this point only touched an empty list, so the current
        // flags are applied here as well.
        intent {
            reduce {
                state.copy(
                    episodes = sortedHits.updatePlayState(currentlyPlaying, queuedEpisodes),
                )
            }
        }
    }

    private fun queueEpisode(episode: PodcastEpisodeItem) =
        intent(transformer = PodcastStartPageViewModelQueueEpisodeClosure(this, episode))

    private fun removeQueuedEpisode(episode: PodcastEpisodeItem) =
        intent(transformer = PodcastStartPageViewModelRemoveQueuedEpisodeClosure(episode))

    private fun playEpisode(episode: PodcastEpisodeItem) =
        intent(transformer = PodcastStartPageViewModelPlayEpisodeClosure(episode, this))

    private fun pauseEpisode(episode: PodcastEpisodeItem) =
        intent(transformer = PodcastStartPageViewModelPauseEpisodeClosure(episode))

    private fun openEpisode(episode: PodcastEpisodeItem) =
        intent(transformer = PodcastStartPageViewModelOpenEpisodeClosure(episode))

    private fun openPodcastTab() =
        intent(transformer = PodcastStartPageViewModelOpenPodcastTabClosure())

    internal fun postError(errorMessage: Int) =
        intent(transformer = PodcastStartPageViewModelPostErrorClosure())

    /**
     * A cached audioUrl is passed straight to actionOnAudio with no request. Otherwise the URL is
     * fetched by podcast slug and episode slug. Access denied posts Authenticate and any other
     * failure posts a generic error; in both cases actionOnAudio is never called.
     */
    internal suspend fun SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>.ensureAudioUrl(
        item: PodcastEpisodeItem,
        actionOnAudio: (String) -> Unit
    ) {
        val cachedUrl = item.audioUrl
        if (cachedUrl != null) {
            actionOnAudio(cachedUrl)
            return
        }
        val dataResult = podcastManager.getPodcastEpisodeAudio(
            item.podcastSlug,
            item.slug
        )
        if (dataResult.indicatesSuccess()) {
            actionOnAudio(dataResult.data.audioUrl)
        } else if (dataResult.error is HttpError.AccessDeniedError) {
            LogHolder.logger.error()
            postSideEffect(PodcastComponentSideEffect.Authenticate)
        } else {
            LogHolder.logger.error()
            postError(R.string.an_error_occurred)
        }
    }

    /**
     * Only items whose slug matches get a new isAudioLoading value; the rest are returned
     * unchanged.
     */
    internal fun List<PodcastEpisodeItem>.updateAudioLoading(
        slug: String,
        isLoading: Boolean
    ): List<PodcastEpisodeItem> {
        return map {
            if (it.slug == slug) {
                it.copy(isAudioLoading = isLoading)
            } else {
                it
            }
        }
    }

    /**
     * Every item is copied, so flags on other episodes are cleared. Example: an active id "a" that
     * is playing and queued ["b"] give a isPlaying true, inPlaylist false, and b isPlaying false,
     * inPlaylist true.
     */
    internal fun List<PodcastEpisodeItem>.updatePlayState(
        currentlyPlaying: ActiveMedia?,
        queued: List<String>
    ): List<PodcastEpisodeItem> {
        return map {
            it.copy(
                isPlaying = currentlyPlaying?.podcast?.id == it.slug && currentlyPlaying.isPlaying,
                inPlaylist = it.slug in queued
            )
        }
    }
}

/**
 * publishDate fills both publicationDate and date, and coverImageUrl fills both cover and image;
 * the audio duration is read as whole seconds into a Duration.
 */
private fun PodcastStartPageEpisode.toEpisodeItem() =
    PodcastEpisodeItem(
        slug = slug,
        guid = guid,
        podcastSlug = channelSlug,
        podcastTitle = channelTitle,
        podcastCoverImageUrl = coverImageUrl,
        publicationDate = publishDate,
        duration = audio.duration.seconds,
        date = publishDate,
        title = title,
        description = description,
        isPlaying = false,
        inPlaylist = false,
        showPremiumLabel = showPremiumLabel,
        imageUrl = coverImageUrl,
        audioUrl = audioUrl,
        episode = this.toPodcastEpisode()
    )
