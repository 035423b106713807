/*
 * Holds the app-wide audio player state and turns user commands into calls on a media browser
 * connection. On first access the object creates the connection, combines its player-state, queue
 * and metadata streams into one AudioPlayerState, and pushes each result into a BehaviorSubject.
 * That subject holds a stopped, empty default until all three streams have emitted. Commands read
 * the latest state to decide whether to act, then use the connection's transport controls; when no
 * controller exists, or the state rules the command out, KZ0.F() is called instead. Articles
 * become PrenlyAudio items and podcasts or other URL audio become UrlAudioImage items before they
 * are played or enqueued.
 */
package se.synenia.media.reader.audio

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.core.net.toUri
import org.joda.time.LocalDate
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.AudioPlayerState
import unnamed.KZ0
import unnamed.MediaBrowserConnection
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.PlayerInfo as PlaybackInfo
import unnamed.PlaybackState
import unnamed.PlayerStateCombiner
import unnamed.PodcastMetadata
import unnamed.PrenlyAudio
import unnamed.PrenlyAudioMetadata
import unnamed.EmptyQueue
import unnamed.QueueItem
import unnamed.UrlAudioImage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * Name of the first section that holds the article; falls back to an empty string whenever the
 * lookup chain yields null.
 */
fun Issue.firstSectionOrNull(articleId: Int) :String = this.getSectionsByArticleId(articleId)?.firstOrNull()?.name ?: ""

object PlayerStateHolder {

    /**
     * Skip sizes for seekBy, in the same millisecond unit seekTo uses: 15 seconds forward or back.
     */
    const val SEEK_DELTA_SKIP_FORWARD = 15_000L
    const val SEEK_DELTA_SKIP_BACK = -15_000L

    /**
     * Wraps a queue item id as a Long. It is compared with QueueItem.queueId when removing and
     * passed to skipToQueueItem when selecting.
     */
    @JvmInline
    value class QueueItemId(val id: Long)

    /**
     * Latest combined player state; being a BehaviorSubject, it gives new subscribers and the
     * .value reads in this object the most recent state. The default is Stopped, with an empty
     * queue, no audio item, position 0, speed 1.0 and the current elapsedRealtime, so interpolated
     * position starts from zero.
     */
    internal val audioPlayerCurrentState = BehaviorSubject.createDefault(
            AudioPlayerState(
                    PlaybackInfo(PlaybackState.Stopped, false, false),
                    EmptyQueue.list,
                    null,
                    0L,
                    1.0f,
                    SystemClock.elapsedRealtime()
            )
    )

    /**
     * Subscription to the combined state streams; it is assigned inside the connection's apply
     * block below.
     */
    private var playerStateDisposable: Disposable = Disposable.empty()

    /**
     * Built when the object is first accessed. The combined subscription is set up before
     * browser.connect() is called, and each combined emission becomes the new current state.
     */
    private val connection = MediaBrowserConnection(context = SyneniaReaderApplication.context).apply {
        /**
         * combineLatest emits only after player state, queue and metadata have each emitted once,
         * then again on any change. PlayerStateCombiner merges the three latest values into one
         * AudioPlayerState.
         */
        playerStateDisposable =
                Observable.combineLatest(
                                playerStateFlow,
                                queueFlow,
                                metadataFlow,
                                PlayerStateCombiner.instance
                        )
                        .subscribe({ playerState -> audioPlayerCurrentState.onNext(playerState) }, Functions.ON_ERROR_MISSING)

        browser.connect()
    }

    /**
     * Null when there is no state or playback info; callers treat null as inactive.
     */
    private fun currentPlaybackState() = audioPlayerCurrentState.value?.playbackInfo?.state

    /**
     * True only when a state exists and reports active; it gates seekBy, seekTo and stop.
     */
    private fun isPlayerActive(): Boolean = currentPlaybackState()?.active == true

    /**
     * Sends the remove-all custom action with null extras; nothing in this object edits the local
     * queue directly.
     */
    fun clearQueue() {
        connection.controller?.run {
            transportControls.sendCustomAction("media.action.REMOVE_ALL", null)
        } ?: KZ0.F()
    }


    /**
     * Sends the close custom action with an empty Bundle rather than null.
     */
    fun close() {
        connection.controller?.run {
            transportControls.sendCustomAction("media.action.CLOSE", Bundle.EMPTY)
        } ?: KZ0.F()
    }

    /**
     * Only a Playing state sends pause; a Paused, Stopped or missing state goes to KZ0.F().
     */
    fun pause() {
        val playbackState = audioPlayerCurrentState.value?.playbackInfo?.state

        if (playbackState == PlaybackState.Playing) {
            connection.controller?.run {
                transportControls.pause()
            } ?: KZ0.F()
        } else {
            KZ0.F()
        }
    }

    /**
     * Sends play without checking the current state, unlike pause.
     */
    fun resume() {
        connection.controller?.run {
            transportControls.play()
        } ?: KZ0.F()
    }

    fun nextItem() {
        connection.controller?.run {
            transportControls.skipToNext()
        } ?: KZ0.F()
    }

    fun previousItem() {
        connection.controller?.run {
            transportControls.skipToPrevious()
        } ?: KZ0.F()
    }

    /**
     * Relative skip, used with SEEK_DELTA_SKIP_FORWARD or SEEK_DELTA_SKIP_BACK, that runs only
     * while the player is active. Example: a -15_000 delta becomes -15_000 - 2^62, which stays
     * inside Long range because it is still far above Long.MIN_VALUE (-2^63).
     */
    fun seekBy(delta: Long) {
        if (isPlayerActive()) {
            // Relative seek: the delta is sent offset by -2^62
            val position = delta + -4611686018427387904L

            connection.controller?.run {
                transportControls.seekTo(position)
            } ?: KZ0.F()
        } else {
            KZ0.F()
        }
    }

    /**
     * Absolute seek, gated like seekBy; the position is passed as given, without the offset seekBy
     * adds.
     */
    fun seekTo(position: Long) {
        if (isPlayerActive()) {
            connection.controller?.run {
                transportControls.seekTo(position)
            } ?: KZ0.F()
        } else {
            KZ0.F()
        }
    }

    /**
     * Hash of the article's image data, or null when the article info or its image is missing; it
     * is stored as PrenlyAudio.thumbnailId.
     */
    private fun getThumbnailId(issue: Issue, articleId: Int): String? =
            issue.getArticleInfo(articleId)?.imageData?.hash

    /**
     * Matches only PrenlyAudio sources whose article id and issue id are both equal; any other
     * source type never matches.
     */
    private fun isArticleQueueItem(articleId: Long, issueId: String, source: QueueItem): Boolean =
            when (val audio = source.source) {
                is PrenlyAudio -> audio.articleId == articleId && audio.issueId == issueId
                else -> false
            }

    /**
     * Matches only UrlAudioImage sources by id, so an article item with the same id is not counted
     * as external audio.
     */
    private fun isExternalAudioItem(audioId: String, source: QueueItem): Boolean =
            when (val audio = source.source) {
                is UrlAudioImage -> audio.id == audioId
                else -> false
            }

    /**
     * Removes at most one item: the first queue entry, in queue order, for which itemSelector is
     * true. Nothing happens when there is no state, no queue, no match or no controller.
     */
    private fun removeItemFromQueue(itemSelector: (item: QueueItem) -> Boolean) {
        val media = audioPlayerCurrentState.value ?: return
        var itemToRemove: QueueItem? = null

        val queue = media.queue

        if (queue != null) {
            for (candidate in queue) {
                if (itemSelector(candidate)) {
                    itemToRemove = candidate
                    break
                }
            }
        }

        // The controller removes by the media description built from the matching item's source,
        // not by its queue id.
        itemToRemove?.let { item ->
            connection.controller?.removeQueueItem(item.source.toMediaDescription())
        }

    }


    fun startOrResume(issue: Issue, article: Article) =
            startOrResume(issue, article.id, article.name, article.slug)

    /**
     * Resumes only when the current item is a PrenlyAudio for the same issue and article and
     * playback is Paused. Every other case, including that article already playing or stopped,
     * goes to startPlayback, which builds a new PrenlyAudio and calls connection.play.
     */
    fun startOrResume(issue: Issue, articleId: Int, articleName: String?, articleSlug: String?) {
        val media = audioPlayerCurrentState.value
        val mediaAudioItem = media?.audioItem

        val same =
                if (mediaAudioItem is PrenlyAudio) {
                    media?.playbackInfo?.state == PlaybackState.Paused &&
                            mediaAudioItem.isSameArticle(
                                    issueId = issue.id,
                                    articleId = articleId.toLong()
                            )
                } else false

        when {
            // If same is true but there is no controller, KZ0.F() is called and no new playback
            // starts.
            same -> connection.controller?.run {
                transportControls.play()
            } ?: KZ0.F()
            else -> startPlayback(
                    issue = issue,
                    articleId = articleId,
                    articleName = articleName,
                    articleSlug = articleSlug
            )
        }
    }

    /**
     * Plays a podcast episode as a UrlAudioImage with podcast metadata. durationSeconds is turned
     * into milliseconds, so 90 becomes 90_000.
     */
    fun playPodcastEpisode(
            id: String,
            audioUrl: String,
            artUri: String?,
            title: String,
            subtitle: String,
            durationSeconds: Int,
            channelTitle: String,
            episodeTitle: String,
            episodeEntityId: String,
            channelSlug: String,
            publicationDate: LocalDate?
    ) =
            connection.play(
                    UrlAudioImage(
                            id = id,
                            audioUrl = audioUrl.toUri(),
                            artUri = artUri,
                            title = title,
                            subtitle = subtitle,
                            durationMs = durationSeconds.toMilliseconds(),
                            podcastMetadata =
                                    PodcastMetadata(
                                            channelTitle = channelTitle,
                                            episodeTitle = episodeTitle,
                                            entityId = episodeEntityId,
                                            channelSlug = channelSlug,
                                            publicationDate = publicationDate
                                    )
                    )
            )

    /**
     * Same as playPodcastEpisode, but podcastMetadata is set to null.
     */
    fun playExternalAudio(
            id: String,
            audioUrl: String,
            artUri: String?,
            title: String,
            subtitle: String,
            durationSeconds: Int
    ) =
            connection.play(
                    UrlAudioImage(
                            id = id,
                            audioUrl = audioUrl.toUri(),
                            artUri = artUri,
                            title = title,
                            subtitle = subtitle,
                            durationMs = durationSeconds.toMilliseconds(),
                            podcastMetadata = null
                    )
            )

    /**
     * Builds the same UrlAudioImage as playPodcastEpisode, but enqueues it instead of playing it.
     */
    fun addPodcastToTheAudioQueue(
            id: String,
            audioUrl: String,
            artUri: String?,
            title: String,
            subtitle: String,
            durationSeconds: Int,
            channelTitle: String,
            episodeTitle: String,
            episodeEntityId: String,
            channelSlug: String,
            publicationDate: LocalDate?
    ) =
            connection.enqueue(
                    UrlAudioImage(
                            id = id,
                            audioUrl = audioUrl.toUri(),
                            artUri = artUri,
                            title = title,
                            subtitle = subtitle,
                            durationMs = durationSeconds.toMilliseconds(),
                            podcastMetadata =
                                    PodcastMetadata(
                                            channelTitle = channelTitle,
                                            episodeTitle = episodeTitle,
                                            entityId = episodeEntityId,
                                            channelSlug = channelSlug,
                                            publicationDate = publicationDate
                                    )
                    )
            )

    fun addExternalAudioToQueue(
            id: String,
            audioUrl: String,
            artUri: String?,
            title: String,
            subtitle: String,
            durationSeconds: Int
    ) =
            connection.enqueue(
                    UrlAudioImage(
                            id = id,
                            audioUrl = audioUrl.toUri(),
                            artUri = artUri,
                            title = title,
                            subtitle = subtitle,
                            durationMs = durationSeconds.toMilliseconds(),
                            podcastMetadata = null
                    )
            )

    /**
     * Enqueues the article item built by prenlyAudioFromIssueAndArticle, keeping the slug.
     */
    fun addItemToQueue(issue: Issue, articleId: Int, articleName: String?, articleSlug: String?) =
            connection.enqueue(prenlyAudioFromIssueAndArticle(issue, articleId, articleName, articleSlug))

    /**
     * Builds one PrenlyAudio per entry, in list order and with no slug, and hands the whole
     * ArrayList to the connection in a single call.
     */
    fun playItemsBatch(articles: List<QueueItemData>) {
        val queue = articles.map { (issue, articleId, articleName) ->
            prenlyAudioFromIssueAndArticle(issue, articleId, articleName, null)
        }.toCollection(ArrayList())
        connection.playItemsBatch(queue)
    }

    private fun startPlayback(
            issue: Issue,
            articleId: Int,
            articleName: String?,
            articleSlug: String?
    ) {
        val queueItem = prenlyAudioFromIssueAndArticle(issue, articleId, articleName, articleSlug)
        connection.play(queueItem)
    }

    /**
     * Builds the PrenlyAudio for an article. queueId joins the issue id and article id: issue
     * "abc" and article 42 give queueId "abc:42" and id "QUEUE:abc:42". issue.id and issue.name
     * must be non-null or this throws a NullPointerException. durationMs starts at 0, and a
     * missing section, name or slug becomes an empty string.
     */
    private fun prenlyAudioFromIssueAndArticle(
            issue: Issue,
            articleId: Int,
            articleName: String?,
            articleSlug: String?
    ): PrenlyAudio {
        val queueId = "${issue.id}:$articleId"

        return PrenlyAudio(
                id = "QUEUE:$queueId",
                publicationId = issue.identifier.titleId,
                issueId = issue.id!!,
                issueName = issue.name!!,
                articleId = articleId.toLong(),
                sectionName = issue.firstSectionOrNull(articleId),
                articleName = articleName.orEmpty(),
                thumbnailId = getThumbnailId(issue, articleId),
                queueId = queueId,
                durationMs = 0L,
                metadata =
                        PrenlyAudioMetadata(
                                publicationId = issue.identifier.titleId,
                                issueDate = issue.publicationDate,
                                publicationSlug = issue.slug.orEmpty(),
                                issueId = issue.id.orEmpty(),
                                articleName = articleName.orEmpty(),
                                articleId = articleId.toString(),
                                articleSlug = articleSlug.orEmpty()
                        )
        )
    }

    /**
     * Sends stop only while the player is active; an inactive or missing state goes to KZ0.F().
     */
    fun stop() {
        if (isPlayerActive()) {
            connection.controller?.run {
                transportControls.stop()
            } ?: KZ0.F()
        } else {
            KZ0.F()
        }
    }

    /**
     * Seconds to milliseconds, for example 90 to 90_000L.
     */
    private fun Int.toMilliseconds(): Long = (this * 1000).toLong()

    /**
     * Read-only view of the state subject; new subscribers receive the latest state at once.
     */
    val playerState: Observable<AudioPlayerState>
        get() = audioPlayerCurrentState

    /**
     * For each new state, switchMap drops the previous ticker and starts a new one: a one-second
     * ticker while Playing, a single emission otherwise. Each emission maps to a PlaybackTiming
     * whose position is extrapolated from the state's last position, so the position of a playing
     * item advances between state updates.
     */
    val playerTimingUpdates: Observable<PlaybackTiming>
        get() = playerState
                .switchMap(PlayerStateHolderGetPlayerTimingUpdatesClosure)
                .map(PlayerStateHolderGetPlayerTimingUpdatesClosure2)

    /**
     * Removes the first item whose queueId equals the wrapped id.
     */
    fun removeItemFromQueue(queueItemId: QueueItemId) =
            removeItemFromQueue { item -> item.queueId == queueItemId.id }

    /**
     * Matches a source of any type by id; false when there is no state or queue.
     */
    fun isAudioInTheQueue(audioId: String): Boolean =
            audioPlayerCurrentState.value?.queue?.any { it.source.id == audioId } ?: false

    fun isArticleInAudioQueue(articleId: Long, issueId: String): Boolean =
            audioPlayerCurrentState.value
                    ?.queue?.any { isArticleQueueItem(articleId, issueId, it) } ?: false

    fun removeExternalAudioFromQueue(audioId: String) =
            removeItemFromQueue { item ->
                isExternalAudioItem(audioId, item)
            }

    fun removeItemFromQueueByArticleId(articleId: Long, issueId: String) =
            removeItemFromQueue { item -> isArticleQueueItem(articleId, issueId, item) }

    /**
     * Jumps to the queue item with that id through the controller; nothing first checks that the
     * id is in the current queue.
     */
    fun playSelectedQueueItem(selectedQueueItemId: QueueItemId) {
        connection.controller?.run {
            transportControls.skipToQueueItem(selectedQueueItemId.id)
        } ?: KZ0.F()
    }

    /**
     * Input for playItemsBatch, destructured there as issue, articleId and articleName in
     * declaration order.
     */
    data class QueueItemData(val issue: Issue, val articleId: Int, val articleName: String)
}
