package se.synenia.media.reader.audio

import se.synenia.media.reader.audio.AudioPlayerView.AudioPlayerModel
import se.synenia.media.reader.audio.AudioPlayerView.AudioQueueItemModel
import se.synenia.media.reader.base.generic.extension.formatMillisShort
import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.media.reader.utils.UiOneTimeEvent
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import org.koin.android.annotation.KoinViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.AudioSource
import unnamed.EmptyQueue
import unnamed.LogHolder
import unnamed.PlaybackState
import unnamed.PlayerInfo
import unnamed.PrenlyAudio
import unnamed.QueueItem
import unnamed.AudioPlayerState
import unnamed.UrlAudioImage
import java.util.concurrent.TimeUnit
import unnamed.PlaybackState as PlaybackState2

@KoinViewModel
class AudioPlayerViewModel : ViewModel() {

    sealed interface AudioPlayerSideEffect

    data object ResetMiniPlayerStateEvent : AudioPlayerSideEffect

    data object ErrorPlayingAudio : AudioPlayerSideEffect

    /**
     * Wraps a side effect so that it is delivered as a one-time UI event through uiEvents.
     */
    data class AudioPlayerUiEvent(val sideEffect: AudioPlayerSideEffect) : UiOneTimeEvent<AudioPlayerSideEffect>(sideEffect)

    private val _uiState: MutableLiveData<AudioPlayerModel> = MutableLiveData(
        AudioPlayerModel(
            currentlyPlayingMediaId = null,
            playerState = AudioPlayerModel.PlayerState.Idle(isActive = false),
            title = "",
            miniPlayerSubtitleTimeRemainingSuffix = "",
            maximizedStateSubtitle = AudioPlayerModel.MaximizedStateSubtitle(
                durationPrefix = "",
                durationSuffix = "",
            ),
            timeRemaining = "",
            imageData = null,
            queueItems = UNINITIALIZED_QUEUE_LIST,
            nextItemAvailable = false,
            previousItemAvailable = false,
        ),
    )
    private val uiEvents: MutableLiveData<AudioPlayerUiEvent> = MutableLiveData()
    private var audioUpdatesSubscription: Disposable? = null
    private var playbackTimingDetailsSubscription: Disposable? = null

    private var lastPlaybackState: PlayerInfo? = null

    val uiState: LiveData<AudioPlayerModel>
        get() = _uiState

    fun observeUiEvents(): LiveData<AudioPlayerUiEvent> {
        return uiEvents
    }

    override fun onCleared() {
        super.onCleared()
        audioUpdatesSubscription?.dispose()
        playbackTimingDetailsSubscription?.dispose()
    }

    private fun sendModelWithLoadingState() {
        _uiState.value = _uiState.value?.copy(playerState = AudioPlayerModel.PlayerState.Loading)
    }

    fun controlButtonClicked() {
        sendModelWithLoadingState()
        // No command is sent until a state update has set lastPlaybackState. Any state other than
        // Playing resumes.
        lastPlaybackState?.let {
            if (it.playbackState == PlaybackState.Playing) {
                PlayerStateHolder.pause()
            } else {
                PlayerStateHolder.resume()
            }
        }
    }

    fun skipForwardClicked() {
        PlayerStateHolder.seekBy(15000L)
        // Optimistic update in seconds (15000 ms adds 15) until the next timing update overwrites
        // it. A null position stays null.
        _uiState.value = _uiState.value?.copy(position = _uiState.value?.position?.plus(15000L.toSecondsInt()))
    }

    fun skipBackClicked() {
        PlayerStateHolder.seekBy(-15000L)
        _uiState.value = _uiState.value?.copy(position = _uiState.value?.position?.plus((-15000L).toSecondsInt()))
    }

    fun onSkipToNextClicked() {
        sendModelWithLoadingState()
        PlayerStateHolder.nextItem()
    }

    fun onSkipToPreviousClicked() {
        sendModelWithLoadingState()
        PlayerStateHolder.previousItem()
    }

    fun queueItemRemoved(queueItemId: Long) {
        PlayerStateHolder.removeItemFromQueue(PlayerStateHolder.QueueItemId(queueItemId))
    }

    fun playSelectedQueueItem(selectedQueueItemId: Long) {
        PlayerStateHolder.playSelectedQueueItem(PlayerStateHolder.QueueItemId(selectedQueueItemId))
    }

    fun queueCleared() {
        PlayerStateHolder.clearQueue()
    }

    fun closeAudioButtonClicked() {
        PlayerStateHolder.close()
    }

    fun statusBarColorChanged(color: Int) {
        _uiState.value = _uiState.value?.copy(statusBarColor = color)
    }

    /**
     * The position is in seconds, so 90 seeks to 90000 ms.
     */
    fun userChangedPosition(position: Int) {
        PlayerStateHolder.seekTo(position.toMillisLong())
        _uiState.value = _uiState.value?.copy(position = position)
    }


    /**
     * Disposing first keeps a single subscription per stream when this is called more than once.
     */
    fun startObservingAudioState() {
        audioUpdatesSubscription?.dispose()
        audioUpdatesSubscription = PlayerStateHolder.playerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playerStateUpdate ->
                val currentModel = _uiState.value
                var isCurrentlyPlaying = currentModel?.playerState?.isPlaying() == true
                val currentlyPlayingMediaId = currentModel?.currentlyPlayingMediaId
                var isCurrentlyInError = currentModel?.playerState?.isError() == true
                val playbackInfo = playerStateUpdate.playbackInfo
                val queueItems = playerStateUpdate.queue
                val shouldStartDisplayingPlayerAgain =
                    shouldDisplayPlayerAfterQueueChange(
                        playbackInfo = playbackInfo,
                        currentModel = currentModel,
                        queueItems = queueItems,
                    )

                resetPlayerUiToDisplayMiniPlayerIfNeeded(
                    audioPlayerState = playerStateUpdate,
                    isCurrentlyPlaying = isCurrentlyPlaying,
                    currentlyPlayingMediaId = currentlyPlayingMediaId,
                    shouldDisplayPlayerAfterQueueChange = shouldStartDisplayingPlayerAgain,
                    isCurrentlyInError = isCurrentlyInError,
                )

                // Time remaining, duration and position come from the timing stream, so they are
                // carried over from the current model instead of being rebuilt here.
                val newModel =
                    AudioPlayerModel(
                        currentlyPlayingMediaId = playerStateUpdate.audioItem?.id,
                        title = getTitle(playerStateUpdate),
                        miniPlayerSubtitleTimeRemainingSuffix = miniPlayerSubtitle(playerStateUpdate.audioItem),
                        maximizedStateSubtitle = maxPlayerSubtitle(playerStateUpdate.audioItem),
                        playerState =
                            playbackInfo.toPlayerState(
                                mediaId = playerStateUpdate.audioItem?.id ?: "",
                                shouldDisplayPlayerAfterQueueChange = shouldStartDisplayingPlayerAgain
                            ),
                        imageData = createThumbnailDataObject(playerStateUpdate.audioItem),
                        timeRemaining = currentModel?.timeRemaining ?: DEFAULT_FORMATTED_DURATION,
                        duration = currentModel?.duration,
                        position = currentModel?.position,
                        queueItems = toViewQueueItems(queueItems),
                        statusBarColor = currentModel?.statusBarColor,
                        nextItemAvailable = playbackInfo.hasNextItem,
                        previousItemAvailable = playbackInfo.hasPreviousItem,
                    )
                _uiState.value = newModel
                // Updated after the model is stored; controlButtonClicked reads it to choose
                // between pause and resume.
                lastPlaybackState = playbackInfo
            }, {
                LogHolder.error()
            })

        playbackTimingDetailsSubscription?.dispose()
        playbackTimingDetailsSubscription = PlayerStateHolder.playerTimingUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ timingUpdate ->
                val currentModel = _uiState.value ?: return@subscribe
                // Millisecond values are truncated to whole seconds, so 125900 ms becomes position
                // 125.
                val newPosition = timingUpdate.position.toSecondsInt()
                val newDuration = timingUpdate.duration.toSecondsInt()
                _uiState.value =
                    currentModel.copy(
                        timeRemaining = formatMillisShort(timingUpdate.remaining),
                        duration = newDuration,
                        position = newPosition,
                    )
            }, {
                LogHolder.error()
            })
    }

    /**
     * Runs before the new model is stored, so the flags describe the previous update. Only the
     * first matching branch emits an event.
     */
    private fun resetPlayerUiToDisplayMiniPlayerIfNeeded(
        audioPlayerState: AudioPlayerState,
        isCurrentlyPlaying: Boolean?,
        currentlyPlayingMediaId: String?,
        shouldDisplayPlayerAfterQueueChange: Boolean,
        isCurrentlyInError: Boolean,
    ) {
        when {
            // Fires when playback becomes Playing or switches to a different media id while
            // playing. Repeated Playing updates for the same item send nothing.
            audioPlayerState.playbackInfo.playbackState == PlaybackState.Playing &&
                (isCurrentlyPlaying == false || currentlyPlayingMediaId != audioPlayerState.audioItem?.id) -> {
                uiEvents.value = AudioPlayerUiEvent(ResetMiniPlayerStateEvent)
            }
            // Reports an error once, on entering Error, not on every update that stays in Error.
            audioPlayerState.playbackInfo.playbackState == PlaybackState.Error && !isCurrentlyInError -> {
                uiEvents.value = AudioPlayerUiEvent(ErrorPlayingAudio)
            }
            shouldDisplayPlayerAfterQueueChange -> {
                uiEvents.value = AudioPlayerUiEvent(ResetMiniPlayerStateEvent)
            }
        }
    }

    private fun getTitle(playerState: AudioPlayerState) = playerState.audioItem?.title ?: ""

    private fun maxPlayerSubtitle(audioItem: AudioSource?) =
        when (audioItem) {
            is PrenlyAudio -> AudioPlayerModel.MaximizedStateSubtitle(
                durationPrefix = audioItem.subtitleText,
                durationSuffix = audioItem.maximizedSubtitle ?: "",
            )
            is UrlAudioImage -> AudioPlayerModel.MaximizedStateSubtitle(
                durationPrefix = "",
                durationSuffix = audioItem.subtitleText,
            )
            else -> AudioPlayerModel.MaximizedStateSubtitle(
                durationPrefix = "",
                durationSuffix = "",
            )
        }

    private fun miniPlayerSubtitle(audioItem: AudioSource?): String {
        // This when has no else branch, so it compiles only while PrenlyAudio and UrlAudioImage
        // cover every AudioSource. A new subtype must be handled here.
        return when (audioItem) {
            is PrenlyAudio -> audioItem.subtitleText
            is UrlAudioImage -> audioItem.subtitleText
            null -> ""
        }
    }

    private fun createThumbnailDataObject(audioSource: AudioSource?): AudioPlayerModel.ImageData? {
        return when (audioSource) {
            is PrenlyAudio -> {
                // The thumbnail is identified by the publication, issue and media ids of the audio
                // item.
                AudioPlayerModel.ImageData.PrenlyImage(
                    issueMedia = IssueMediaThumbnail(
                        IssueIdentifier(
                            titleId = audioSource.publicationId,
                            issueId = audioSource.issueId,
                        ),
                        Media(
                            audioSource.mediaId,
                            "image/jpeg",
                            0L,
                        ),
                    ),
                )
            }
            is UrlAudioImage -> {
                // A UrlAudioImage without an image URL gets no thumbnail.
                audioSource.imageUrl?.let { url ->
                    AudioPlayerModel.ImageData.ImageUrl(url)
                }
            }
            else -> null
        }
    }

    companion object {
        private const val DEFAULT_FORMATTED_DURATION = "00:00"
        /**
         * The queue model compares against this instance by identity, so it must stay a shared,
         * never-filled list; a fresh empty list would count as a loaded, empty queue.
         */
        private val UNINITIALIZED_QUEUE_LIST: MutableList<AudioQueueItemModel> =
            mutableListOf()

        private fun toViewQueueItems(queueItems: List<QueueItem>): MutableList<AudioQueueItemModel> {
            // The shared empty queue instance stands for a queue that is not loaded yet
            return if (queueItems === EmptyQueue.list) {
                UNINITIALIZED_QUEUE_LIST
            } else {
                queueItems.map { queueItem ->
                    queueItem.let { queueItem ->
                        AudioQueueItemModel(
                            queueId = queueItem.id,
                            mediaId = queueItem.audioItem.id,
                            title = queueItem.audioItem.title,
                            subtitle = queueItem.audioItem.subtitle,
                            thumbnail = queueItem.audioItem.createThumbnailDataObject(),
                        )
                    }
                }.toMutableList()
            }
        }

        private fun isUninitialized(list: List<AudioQueueItemModel>): Boolean {
            return list === UNINITIALIZED_QUEUE_LIST
        }

        /**
         * Decides whether a queue change should bring the player back into view. A missing model
         * or an empty incoming queue never does. A not-yet-loaded queue does unless playback is
         * Closed. Otherwise only a change in item count does, so 3 items becoming 4 returns true
         * but reordering 3 items returns false.
         */
        private fun shouldDisplayPlayerAfterQueueChange(
            playbackInfo: PlayerInfo,
            currentModel: AudioPlayerModel?,
            queueItems: List<QueueItem>,
        ): Boolean {
            return when {
                currentModel == null || queueItems.isEmpty() -> false
                isUninitialized(
                    currentModel.queueItems,
                ) -> playbackInfo.playbackState != PlaybackState.Closed
                else -> currentModel.queueItems.size != queueItems.size
            }
        }
    }
}

internal fun AudioSource.createThumbnailDataObject(): ImageData? {
    return when {
        this is PrenlyAudio -> ImageData.PrenlyImage(issueMedia = IssueMediaThumbnail(
            IssueIdentifier(this.publicationId, this.issueId),
            Media(this.mediaId, "image/jpeg", 0L)
        ))
        this is UrlAudioImage && this.url != null -> ImageData.ImageUrl(url = this.url)
        else -> null
    }
}

internal fun PlayerInfo.toPlayerState(mediaId: String, shouldDisplayPlayerAfterQueueChange: Boolean): AudioPlayerView.AudioPlayerModel.PlayerState {
    return when (this.state) {
        PlaybackState2.Playing -> AudioPlayerView.AudioPlayerModel.PlayerState.Playing
        PlaybackState2.Loading -> AudioPlayerView.AudioPlayerModel.PlayerState.Loading
        PlaybackState2.Error -> AudioPlayerView.AudioPlayerModel.PlayerState.Error
        else -> {
            // Outside Playing, Loading and Error, the player stays fully visible while the state
            // is active, after a queue change, or while a media item is set and playback is not
            // Closed. The view model passes an empty mediaId when there is no audio item, which
            // rules out the last case.
            val shouldBeFullyVisible = this.state.active ||
                    shouldDisplayPlayerAfterQueueChange ||
                    (!mediaId.isBlank() && this.state != PlaybackState2.Closed)
            AudioPlayerView.AudioPlayerModel.PlayerState.Idle(shouldBeFullyVisible)
        }
    }
}

internal fun Int.toMillisLong() = TimeUnit.SECONDS.toMillis(this.toLong())

/**
 * Truncates toward zero, so -15000 becomes -15.
 */
internal fun Long.toSecondsInt() = TimeUnit.MILLISECONDS.toSeconds(this).toInt()
