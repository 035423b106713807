package unnamed

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx3.await
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import se.synenia.media.audio.service.AudioService
import se.synenia.media.reader.audio.AudioDetailsAvailable
import se.synenia.media.reader.audio.AudioDetailsFailure
import se.synenia.media.reader.audio.RecentAudio

/**
 * The audio service's queue. [items] are the items to play, [currentIndex] the one playing or
 * paused; an item played to its end leaves the queue for the recently played [history]. The queue,
 * the current item and the history are stored after each change and read back when the service
 * starts again. Only the items are serialized: the stored queue is read back through [storage].
 */
@Serializable
class AudioQueue private constructor(
    private val queue: MutableList<QueueItem>,
) {
    /**
     * Set only by the public constructor. An instance read back through serialization has none of
     * these, so service calls and store() do nothing on it.
     */
    @Transient
    private var service: AudioService? = null

    @Transient
    private var storage: AudioQueueStorage? = null

    @Transient
    private var articleAudioDetailsProvider: ArticleAudioDetailsProvider? = null

    @Transient
    private val recent = mutableListOf<RecentAudio>()

    /**
     * -1 when nothing is current, else a valid index into queue.
     */
    @Transient
    var currentIndex: Int = -1
        private set

    /** Whether the user closed the player; kept until something is played again */
    @Transient
    private var closed = false

    @Transient
    private val _state = MutableStateFlow<AudioQueueState>(AudioQueueState.Open(emptyList(), -1))

    /**
     * Holds one value for a slow collector and drops the older one, so emit never suspends and the
     * newest file wins.
     */
    @Transient
    private val _audioToPlay =
        MutableSharedFlow<AudioToPlay>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val items: List<QueueItem>
        get() = queue

    val history: List<RecentAudio>
        get() = recent

    /** The items and the current one, published on each change */
    val state: StateFlow<AudioQueueState>
        get() = _state

    /** The file to play next, with its metadata and where to start */
    val audioToPlay: Flow<AudioToPlay>
        get() = _audioToPlay

    constructor(
        service: AudioService,
        storage: AudioQueueStorage,
        articleAudioDetailsProvider: ArticleAudioDetailsProvider,
    ) : this(storage.getAudioQueue()?.queue ?: mutableListOf()) {
        this.service = service
        this.storage = storage
        this.articleAudioDetailsProvider = articleAudioDetailsProvider
        recent += storage.getRecentlyPlayedAudioList()
        // Clamped because the stored index may not fit the stored queue: 5 with 3 items gives 2,
        // and any index with no items gives -1.
        currentIndex = storage.getCurrentlyPlayingIndex().coerceIn(-1, queue.lastIndex)
        closed = storage.getWasPlayerClosed()
        changed()
    }

    data class AudioToPlay(
        val uri: Uri?,
        val metadata: MediaMetadataCompat?,
        val startPositionMillis: Float,
    )

    /** Marks the player closed or open; [state] changes only with the queue's content */
    fun setState(state: AudioQueueState) {
        /**
         * Only Closed counts as closed; any other state opens the player.
         */
        closed = state == AudioQueueState.Closed
        store()
    }

    /** Plays [audio]: the item if it is queued, else a new item after the current one */
    suspend fun play(audio: AudioSource) {
        val index = queue.indexOfFirst { it.source.id == audio.id }
        // A new item goes right after the current one; with nothing current (-1) it goes first.
        currentIndex = if (index >= 0) {
            index
        } else {
            (currentIndex + 1).also { queue.add(it, QueueItem(nextQueueId(), audio)) }
        }
        changed()
        playCurrent()
    }

    /** Adds [audio] at the end of the queue unless it is queued already */
    fun enqueue(audio: AudioSource) {
        if (queue.none { it.source.id == audio.id }) {
            queue += QueueItem(nextQueueId(), audio)
            changed()
        }
    }

    /** Replaces the queue with [audios] and plays the first */
    suspend fun playBatch(audios: List<AudioSource>) {
        queue.clear()
        // For duplicate ids, only the first occurrence is kept.
        audios.distinctBy { it.id }.forEach { queue += QueueItem(nextQueueId(), it) }
        currentIndex = if (queue.isEmpty()) -1 else 0
        changed()
        playCurrent()
    }

    /** Removes the item of [audioId]; removing the current item stops it */
    fun remove(audioId: String) {
        val index = queue.indexOfFirst { it.source.id == audioId }
        if (index < 0) return
        queue.removeAt(index)
        when {
            // Removing an item before the current one shifts the current index down by one.
            index < currentIndex -> currentIndex--
            index == currentIndex -> {
                service?.handleStop()
                // The next item slides into this index and becomes current; past the end, nothing
                // is current.
                if (currentIndex > queue.lastIndex) currentIndex = -1
            }
        }
        changed()
    }

    /** Empties the queue but for the current item */
    fun removeAll() {
        val current = queue.getOrNull(currentIndex)
        queue.clear()
        current?.let { queue += it }
        currentIndex = if (current == null) -1 else 0
        changed()
    }

    suspend fun skipToNext() {
        // Does nothing on the last item or on an empty queue.
        if (currentIndex + 1 > queue.lastIndex) return
        currentIndex++
        changed()
        playCurrent(fromStart = true)
    }

    /**
     * Restarts the current item when more than [AudioService.JUMP_TO_AUDIO_BEGINNING_THRESHOLD]
     * seconds of it have played, else plays the item before it or the last one played
     */
    suspend fun skipToPrevious(positionMillis: Int) {
        when {
            // Integer division, so 3999 ms counts as 3 s. This branch, like no match at all,
            // restarts the current item from the start.
            positionMillis / 1000 > AudioService.JUMP_TO_AUDIO_BEGINNING_THRESHOLD -> Unit
            currentIndex > 0 -> currentIndex--
            recent.isNotEmpty() -> {
                // The newest history entry is at 0; it goes back into the queue ahead of
                // everything else.
                val last = recent.removeAt(0)
                queue.add(0, QueueItem(nextQueueId(), last.audio))
                currentIndex = 0
            }
        }
        changed()
        playCurrent(fromStart = true)
    }

    suspend fun skipToQueueItem(queueId: Long) {
        val index = queue.indexOfFirst { it.queueId == queueId }
        if (index < 0) return
        currentIndex = index
        changed()
        playCurrent()
    }

    /** Plays the current item from where it stopped */
    suspend fun resume() {
        playCurrent()
    }

    /** The current item has played to its end: it leaves the queue and the next one plays */
    suspend fun autoStartNextItem() {
        val finished = queue.getOrNull(currentIndex)
        if (finished == null) {
            service?.handleStop()
            return
        }
        // The next item slides into currentIndex; the finished one moves to the history.
        queue.removeAt(currentIndex)
        remember(finished.source)
        if (currentIndex > queue.lastIndex) {
            currentIndex = -1
            changed()
            service?.handleStop()
        } else {
            changed()
            playCurrent(fromStart = true)
        }
    }

    /** Stores how far the current item has played */
    fun synchronizeCurrentProgress() {
        val position = service?.currentAudioPositionMillis() ?: return
        val current = queue.getOrNull(currentIndex) ?: return
        // Replaced by a copy holding the new position, which playCurrent resumes from.
        queue[currentIndex] = current.copy(positionMillis = position.toLong())
        store()
    }

    private suspend fun playCurrent(fromStart: Boolean = false) {
        val item = queue.getOrNull(currentIndex) ?: return
        val service = service ?: return
        // Playing anything reopens a closed player.
        closed = false
        val startMillis = if (fromStart) 0L else item.positionMillis
        // Buffering shows before the possibly slow lookup of an article's audio.
        service.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, startMillis)
        val (audio, uri) = when (val source = item.source) {
            is UrlAudioImage -> source to source.audioUrl
            is PrenlyAudio -> articleAudio(source)
        }
        // Found again by queueId, since the queue may have changed during the suspending lookup.
        val index = queue.indexOfFirst { it.queueId == item.queueId }
        // Keeps the fetched duration only when the lookup changed the source.
        if (audio != item.source && index >= 0) {
            queue[index] = queue[index].copy(source = audio)
            changed()
        }
        _audioToPlay.emit(AudioToPlay(uri, audio.toMediaMetadata(), startMillis.toFloat()))
        service.audioAnalyticsProvider.logAudioStart(audio, (startMillis / 1000).toInt())
    }

    /** Looks up the article's audio file; its duration comes with it */
    private suspend fun articleAudio(audio: PrenlyAudio): Pair<PrenlyAudio, Uri> {
        // A missing provider or a failed lookup throws ExternalAudioSourceException to the caller
        // of play or skip.
        val provider = articleAudioDetailsProvider ?: throw ExternalAudioSourceException(audio)
        return when (val details = provider.getArticleAudioDetails(audio.issueId, audio.articleId.toInt()).await()) {
            is AudioDetailsAvailable -> audio.copy(durationMs = details.durationMillis) to Uri.parse(details.url)
            is AudioDetailsFailure -> throw ExternalAudioSourceException(audio, details.error)
        }
    }

    private fun remember(audio: AudioSource) {
        // One entry per id, newest first, at most MAX_RECENT (20); the oldest entries drop off.
        recent.removeAll { it.audio.id == audio.id }
        recent.add(0, RecentAudio(audio, 0L))
        while (recent.size > MAX_RECENT) recent.removeAt(recent.lastIndex)
    }

    /**
     * One more than the largest queueId: ids 1 and 4 give 5, and an empty queue gives 1.
     */
    private fun nextQueueId(): Long = (queue.maxOfOrNull { it.queueId } ?: 0L) + 1

    /** Publishes the queue to the media session and stores it */
    private fun changed() {
        // A copy, so collectors never see later changes to the mutable list.
        _state.value = AudioQueueState.Open(queue.toList(), currentIndex)
        service?.session?.setQueue(
            queue.map { MediaSessionCompat.QueueItem(it.source.toMediaDescription(), it.queueId) },
        )
        store()
    }

    private fun store() {
        storage?.run {
            // Saves this object, whose only serialized field is the queue; the index, history and
            // closed flag are stored beside it.
            saveAudioQueue(this@AudioQueue)
            storeCurrentlyPlayingIndex(currentIndex)
            saveRecentlyPlayedAudioList(recent.toList())
            saveWasPlayerClosed(closed)
        }
    }

    companion object {
        private const val MAX_RECENT = 20
    }
}
