/*
 * Runs audio playback behind a media session, handing the actual audio to TtsService while an
 * AudioQueue decides what plays next. onCreate builds the session, notification and focus managers
 * and the queue, then collects the queue's state and audioToPlay flows. Each item from audioToPlay
 * goes through playFromUri, which takes audio focus, promotes the service to the foreground by
 * starting itself with an intent, starts playback and a progress ticker, and publishes state and
 * metadata. handleStop and handleErrorGettingAudioToPlay undo this by stopping audio, abandoning
 * focus and leaving the foreground. The isForeground flag and focusManager.previousRequest keep
 * those start and release steps from running twice.
 */
package se.synenia.media.audio.service

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.coroutineScope
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.media.MediaBrowserServiceCompat.Result
import com.google.firebase.crashlytics.FirebaseCrashlytics
import se.synenia.media.reader.base.generic.extension.getActivity
import se.synenia.tts.TtsService
import unnamed.ArticleAudioDetailsProvider
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.AudioAnalyticsProvider
import unnamed.AudioEndListener
import unnamed.AudioFocusManager
import unnamed.AudioNotificationManager
import unnamed.AudioQueue
import unnamed.AudioQueueState
import unnamed.AudioQueueStorage
import unnamed.AudioSource
import unnamed.AudioSourceFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DebugLog
import unnamed.ExternalAudioDetailsProvider
import unnamed.ExternalAudioSourceException
import unnamed.PlaybackIdGenerator
import unnamed.PlaybackStateUtils
import unnamed.PrenlyAudio
import unnamed.ProviderFactory
import unnamed.SessionCallback
import unnamed.UrlAudioImage
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Implements LifecycleOwner through a ServiceLifecycleDispatcher, so each service callback must
 * notify the dispatcher before calling super for lifecycle events to be posted in order.
 */
class AudioService() : MediaBrowserServiceCompat(), LifecycleOwner {

    /**
     * Providers are resolved through ProviderFactory on first use; SYNCHRONIZED makes a first
     * access from a background coroutine and the main thread share one instance.
     */
    private val articleAudioDetailsProvider: ArticleAudioDetailsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProviderFactory.autoService<ArticleAudioDetailsProvider>(this)
    }
    val audioAnalyticsProvider: AudioAnalyticsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProviderFactory.autoService<AudioAnalyticsProvider>(this)
    }
    val externalAudioDetailsProvider: ExternalAudioDetailsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProviderFactory.autoService<ExternalAudioDetailsProvider>(this)
    }
    private val queueStorageProvider: AudioQueueStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ProviderFactory.autoService<AudioQueueStorage>(this)
    }

    /**
     * Holds the running progress loop; a null or inactive job lets startAudioProgressTicker launch
     * a new one.
     */
    private var savingAudioProgressTicker: Job? = null
    private val audioEndListener = AudioEndListener(this)
    /**
     * Set to true when a foreground start is requested rather than when startForeground succeeds;
     * getAndSet makes starting and stopping the foreground run once per transition.
     */
    private val isForeground = AtomicBoolean(false)
    /**
     * Starts as an empty CompositeDisposable so that onDestroy can dispose it even if nothing was
     * ever assigned.
     */
    private var queueArticleAudioDisposable: Disposable = CompositeDisposable()

    /**
     * These lateinit fields are assigned in onCreate, and reading them earlier throws.
     */
    lateinit var session: MediaSessionCompat
    private lateinit var notificationManager: AudioNotificationManager
    lateinit var audioQueue: AudioQueue
    private lateinit var focusManager: AudioFocusManager

    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    /**
     * Tied to the service lifecycle, so the collectors and the ticker launched here are cancelled
     * once the dispatcher reports destruction.
     */
    val coroutineScope: LifecycleCoroutineScope
        get() = lifecycle.coroutineScope

    override fun onBind(intent: Intent?): IBinder? {
        lifecycleDispatcher.onServicePreSuperOnBind()
        return super.onBind(intent)
    }

    override fun onCreate() {
        DebugLog.debug()
        lifecycleDispatcher.onServicePreSuperOnCreate()
        logInCrashlytics("AudioService onCreate()")
        super.onCreate()

        // When there is no launch intent, pi is null and the session gets no activity to open.
        val packageManager: PackageManager? = this.packageManager
        val launchIntent = packageManager?.getLaunchIntentForPackage(packageName)
        val pi =
            if (packageManager != null && launchIntent != null)
                getActivity(this, 0, launchIntent, 0, false)
            else null

        // The session is created first because the notification and focus managers both take its
        // controller.
        session = MediaSessionCompat(this, TAG)
        notificationManager = AudioNotificationManager(applicationContext, session.controller)
        focusManager = AudioFocusManager(applicationContext, session.controller)
        audioQueue = AudioQueue(this, queueStorageProvider, articleAudioDetailsProvider)

        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        session.setSessionActivity(pi)
        session.setCallback(SessionCallback(this))
        session.setRatingType(RatingCompat.RATING_NONE)

        // A STOPPED state is seeded here because updatePlaybackState only rebuilds from an
        // existing state and does nothing while none is set.
        val playbackState =
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_STOPPED, 0, 0f)
                .setActions(getAvailableActions(PlaybackStateCompat.STATE_STOPPED))
                .build()
        session.setPlaybackState(playbackState)

        // Limiting the media button intent to this package keeps the broadcast inside the app.
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setPackage(packageName)

        val broadcastIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_MUTABLE)
        session.setMediaButtonReceiver(broadcastIntent)

        // Registered here and removed in onDestroy.
        TtsService.addAudioEndListener(audioEndListener)

        // Publishing the session token lets browser clients connect to this session.
        sessionToken = session.sessionToken
        DebugLog.debug()
        logInCrashlytics("AudioService onCreate() completed")
        // The collectors start last, after the session and queue they use exist.
        observeQueueState()
        observeAudioToPlay()
    }

    /**
     * Runs from onStartCommand once the self-sent start-foreground intent arrives; if building the
     * notification or startForeground fails, the exception is recorded and the service stops
     * itself.
     */
    private fun goForeground() {
        try {
            val notification = notificationManager.buildNotification()
            val notificationId = notificationManager.notificationId
            val foregroundServiceType = foregroundServiceType()
            ServiceCompat.startForeground(
                this,
                notificationId,
                notification,
                foregroundServiceType
            )
        } catch (e: Exception) {
            DebugLog.error()
            logInCrashlytics("Couldn't start AudioService in the foreground")
            FirebaseCrashlytics.getInstance().recordException(e)
            stopSelf()
        }
    }

    /**
     * Returns 0 below Android Q and the media playback foreground type from Q on.
     */
    private fun foregroundServiceType(): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        }
        return result
    }

    private fun logInCrashlytics(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLog.debug()
        lifecycleDispatcher.onServicePreSuperOnStart()

        logInCrashlytics("onStartCommand(intent[$intent], flags[$flags], startId[$startId])")

        // Only the start-foreground action promotes the service; any other intent, including a
        // null one, is just logged as a warning.
        if (intent?.action == INTENT_ACTION_START_FOREGROUND) {
            goForeground()
        } else {
            DebugLog.warn()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onGetRoot(
        clientPackageName: String, clientUid: Int, rootHints: Bundle?,
    ): BrowserRoot {
        // A non-null root lets clients connect, and onLoadChildren answers every request with an
        // empty list.
        return BrowserRoot(MEDIA_BROWSER_ROOT_EMPTY, null)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        DebugLog.debug()
        super.onTaskRemoved(rootIntent)
        // Removing the app task stops playback without marking the queue closed.
        handleStop()
    }

    override fun onDestroy() {
        DebugLog.debug()
        // The dispatcher is notified first so lifecycle-bound coroutines are cancelled before the
        // session and notification resources are released.
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        logInCrashlytics("DESTROYING AudioService")
        TtsService.removeAudioEndListener(audioEndListener)
        session.release()
        queueArticleAudioDisposable.dispose()
        notificationManager.release()
        super.onDestroy()
        DebugLog.debug()
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        result.sendResult(ArrayList())
    }

    private fun observeQueueState() {
        coroutineScope.launch {
            // Every queue state emission republishes the current playback state with its defaults,
            // which reports position 0.
            audioQueue.state.collect {
                updatePlaybackState()
            }
        }
    }

    private fun observeAudioToPlay() {
        coroutineScope.launch {
            // Each emitted item starts playback through playFromUri.
            audioQueue.audioToPlay.collect { audioToPlay ->
                playFromUri(audioToPlay.uri, audioToPlay.metadata, audioToPlay.startPositionMillis)
            }
        }
    }

    fun playFromUri(uri: Uri?, mediaMetadata: MediaMetadataCompat?, audioStartPositionMillis: Float) {
        DebugLog.debug()
        // A null uri or null metadata returns before focus, foreground or playback is touched.
        if (uri == null) {
            return DebugLog.warn()
        } else if (mediaMetadata == null) {
            return DebugLog.info()
        }
        val audioFocusRequest =
            AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(focusManager.audioAttributes)
                .setOnAudioFocusChangeListener(focusManager.focusChangeListener)
                .build()

        // Swapping in the new request and abandoning the previous one keeps at most one focus
        // request outstanding.
        focusManager.previousRequest.getAndSet(audioFocusRequest)?.let { prevRequest ->
            focusManager.abandon(prevRequest)
        }
        // A denied focus request is only logged; playback still starts.
        if (AudioManagerCompat.requestAudioFocus(focusManager.audioManager, audioFocusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            DebugLog.info()
        }
        // The foreground start is requested before the session becomes active.
        startForegroundServiceIfNeeded()
        session.isActive = true

        // The playback id is the generator prefix plus a counter that increases on every play, and
        // the start position goes from milliseconds to seconds, so 15000f becomes 15f.
        val playbackId = PLAYBACK_ID.incrementAndGet()
        TtsService.play(
            PLAYBACK_ID.prefix + playbackId,
            uri,
            (audioStartPositionMillis / 1000),
            false
        )
        startAudioProgressTicker()
        // The position is read back from TtsService right after play is issued.
        updatePlaybackState(
            PlaybackStateCompat.STATE_PLAYING,
            currentAudioPositionMillis().toLong()
        )
        updateMetadata(mediaMetadata)
        // Thumbnail fetching runs after the metadata is published because its callbacks compare
        // the result against the current session metadata.
        runThumbnailFetching(mediaMetadata)
    }

    private fun startForegroundServiceIfNeeded() {
        // Only the first call after a stop sends the intent; startForeground itself happens later,
        // in onStartCommand through goForeground.
        if (!isForeground.getAndSet(true)) {
            val startForegroundIntent =
                Intent(INTENT_ACTION_START_FOREGROUND, null, applicationContext, AudioService::class.java)
            ContextCompat.startForegroundService(applicationContext, startForegroundIntent)
        }
    }

    private fun stopForegroundIfNeeded() {
        if (isForeground.getAndSet(false)) {
            // Leaving the foreground also removes the notification.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
    }

    /**
     * Stops audio, reports STATE_ERROR, abandons focus and leaves the foreground; unlike
     * handleStop it does not stop the progress ticker or deactivate the session.
     */
    fun handleErrorGettingAudioToPlay(exception: Exception) {
        DebugLog.error()

        TtsService.stopAudioOnly()
        this.updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
        (exception as? ExternalAudioSourceException)?.let { sourceException ->
            this.updateMetadata(sourceException.audioSource.toMediaMetadata())
        }

        // Get rid of focus.
        focusManager.previousRequest.getAndSet(null)?.let { prevRequest ->
            focusManager.abandon(prevRequest)
        }

        stopForegroundIfNeeded()
    }

    /**
     * With close set to true, the queue also moves to Closed and the published state carries
     * KEY_STATE_CLOSED as true.
     */
    fun handleStop(close: Boolean = false) {
        TtsService.stopAudioOnly()
        stopAudioProgressTicker()

        // Get rid of focus.
        focusManager.previousRequest.getAndSet(null)?.let { prevRequest ->
            focusManager.abandon(prevRequest)
        }

        this.stopForegroundIfNeeded()
        this.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, closed = close)

        if (close)
            audioQueue.setState(AudioQueueState.Closed)

        session.isActive = false
    }

    fun sendAnalyticsAudioStopEvent(
        mediaUri: String?
    ) {
        // Matches the queue item by the string form of its uri; when nothing matches, no stop
        // event is logged.
        audioQueue.items.find {
            it.audio.uri().toString() == mediaUri
        }?.let { item ->
            val closestSeconds = (item.positionMillis / 1_000).toInt()
            audioAnalyticsProvider.logAudioStop(item.audio, closestSeconds)
        }
    }

    /**
     * Runs the operation in the lifecycle scope, and any Exception it throws goes to
     * handleErrorGettingAudioToPlay.
     */
    fun invokeQueueOperation(operation: suspend () -> Unit) {
        coroutineScope.launch {
            try {
                operation()
            } catch (e: Exception) {
                handleErrorGettingAudioToPlay(e)
            }
        }
    }

    fun updateMetadata(metadata: MediaMetadataCompat?) {
        session.setMetadata(metadata)
    }

    private fun startAudioProgressTicker() {
        // An already running ticker is kept, so repeated play calls do not stack loops.
        if (savingAudioProgressTicker?.isActive == true) return
        savingAudioProgressTicker = coroutineScope.launch {
            while (isActive) {
                delay(SAVE_CURRENT_AUDIO_PROGRESS_INTERVAL)
                // Every SAVE_CURRENT_AUDIO_PROGRESS_INTERVAL milliseconds the queue saves the
                // current progress, until the job is cancelled or the scope ends.
                audioQueue.synchronizeCurrentProgress()
            }
        }
    }

    fun stopAudioProgressTicker() {
        savingAudioProgressTicker?.cancel()
        // Clearing the reference lets the next start launch a fresh loop.
        savingAudioProgressTicker = null
    }

    fun currentSessionMetadata(): MediaMetadataCompat? {
        return session.controller?.metadata
    }

    fun runThumbnailFetching(mediaMetadata: MediaMetadataCompat?) {
        if (mediaMetadata == null) return
        val source: AudioSource? = AudioSourceFactory.fromBundle(mediaMetadata.bundle)
        // Only PrenlyAudio with a thumbnailId and UrlAudioImage with an imageUrl get artwork;
        // other source types are only logged.
        when (source) {
            is PrenlyAudio -> {
                val audioFetcherHost = source.thumbnailId
                if (audioFetcherHost != null) {
                    articleAudioDetailsProvider.fetchThumbnail(
                        source.issueId,
                        source.publicationId,
                        source.articleId.toInt(),
                        audioFetcherHost
                    ) { url, thumbnail ->
                        // Only apply the thumbnail if it was fetched for the current art URI.
                        val currentMetadata = currentSessionMetadata()
                        // A missing art URI becomes Uri.EMPTY, so a thumbnail can only apply when
                        // its url equals the current art URI.
                        val originalUri =
                            currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
                                ?.let { Uri.parse(it) }
                                ?: Uri.EMPTY
                        if (currentMetadata != null && url == originalUri.toString()) {
                            updateMetadataArt(currentMetadata, thumbnail)
                        }
                    }
                }
            }
            is UrlAudioImage -> {
                source.imageUrl?.let { image ->
                    coroutineScope.launch(Dispatchers.Default) {
                        // The fetch runs on Dispatchers.Default, and the image is applied only if
                        // the current session item still has the same imageUrl, so artwork for a
                        // replaced item is dropped.
                        val thumbnail = externalAudioDetailsProvider.fetchThumbnail(image)
                        val currentMetadata = currentSessionMetadata() ?: return@launch
                        val currentSource = AudioSourceFactory.fromBundle(currentMetadata.bundle) as? UrlAudioImage
                        if (currentSource?.imageUrl == image) {
                            updateMetadataArt(currentMetadata, thumbnail)
                        }
                    }
                }
            }
            else -> {
                DebugLog.warn()
            }
        }
    }

    /**
     * A null thumbnail returns Unit and leaves the metadata unchanged.
     */
    fun updateMetadataArt(mediaMetadata: MediaMetadataCompat, thumbnail: Bitmap?) = thumbnail?.run {
        val managedMediaMetadata = MediaMetadataCompat.Builder(mediaMetadata).apply {
            var managedArtwork = this@run
            // On API 29 to 32 the bitmap is center-cropped to a square of its shorter side, so
            // 1200x800 becomes 800x800, and the input bitmap is recycled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Crop the artwork to a square.
                val wh = min(managedArtwork.width, managedArtwork.height)
                managedArtwork = ThumbnailUtils.extractThumbnail(managedArtwork, wh, wh, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
            }
            // The same bitmap is stored under the display icon, art and album art keys.
            putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, managedArtwork)
            putBitmap(MediaMetadataCompat.METADATA_KEY_ART, managedArtwork)
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, managedArtwork)
        }.build()
        updateMetadata(managedMediaMetadata)
    } ?: Unit

    /**
     * Returns the TtsService position in milliseconds, or 0 if reading it throws.
     */
    fun currentAudioPositionMillis(): Int = try {
        TtsService.getCurrentAudioPosition()
    } catch (e: Exception) {
        DebugLog.error()
        0
    }

    fun autoStartNextItem() {
        // Buffering is published before the queue advances, so clients see a transition before the
        // next item plays.
        updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        invokeQueueOperation { audioQueue.autoStartNextItem() }
    }

    val currentPlaybackStateName: String
        get() = when (currentPlaybackState) {
            PlaybackStateCompat.STATE_NONE -> "None"
            PlaybackStateCompat.STATE_STOPPED -> "Stopped"
            PlaybackStateCompat.STATE_PAUSED -> "Paused"
            PlaybackStateCompat.STATE_PLAYING -> "Playing"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "FastForwarding"
            PlaybackStateCompat.STATE_REWINDING -> "Rewinding"
            PlaybackStateCompat.STATE_BUFFERING -> "Buffering"
            PlaybackStateCompat.STATE_ERROR -> "Error"
            PlaybackStateCompat.STATE_CONNECTING -> "Connecting"
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS -> "SkippingToPrevious"
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> "SkippingToNext"
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> "SkippingToQueueItem"
            else -> "Unknown"
        }

    /* Controller routines */
    val availableActions: Long
        get() = getAvailableActions(currentPlaybackState)

    /**
     * For an active state other than paused, actions are every action in PLAYBACK_ACTIONS_ALL
     * except play; for paused, every one except pause; for inactive states, only play-from-uri,
     * next and previous. Next and previous are then removed when the queue has nowhere to go.
     */
    private fun getAvailableActions(state: Int): Long {
        var actions: Long = if (PlaybackStateUtils.isActiveState(state)) {
            if (PlaybackStateUtils.isActiveState(state) && state != PlaybackStateCompat.STATE_PAUSED) {
                PLAYBACK_ACTIONS_ALL and PlaybackStateCompat.ACTION_PLAY.inv()
            } else {
                PLAYBACK_ACTIONS_ALL and PlaybackStateCompat.ACTION_PAUSE.inv()
            }
        } else {
            PlaybackStateCompat.ACTION_PLAY_FROM_URI or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        val currentQueueIndex = audioQueue.currentIndex
        // At index 0 or below, previous depends only on history; otherwise it is allowed while
        // index-1 is inside items, so index 2 with 3 items keeps it.
        val hasPrevious =
            if (currentQueueIndex < 1) audioQueue.history.isNotEmpty()
            else currentQueueIndex - 1 < audioQueue.items.size
        if (!hasPrevious) actions = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS.inv()

        val size = audioQueue.items.size
        // Next is allowed only when index+1 falls inside items, so index 2 with 3 items removes it
        // and index -1 with 3 items keeps it.
        val hasNext = size > 0 && audioQueue.currentIndex + 1 > -1 && audioQueue.currentIndex + 1 < size
        if (!hasNext) actions = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT.inv()

        return actions
    }

    val currentPlaybackState: Int
        get() = session.controller?.playbackState?.state ?: 0

    fun updatePlaybackState(
        state: Int = currentPlaybackState,
        position: Long = 0L,
        closed: Boolean = false
    ) {
        // Speed is 1 while playing, fast-forwarding or rewinding and 0 in every other state.
        val speed =
            if (state == PlaybackStateCompat.STATE_PLAYING)      1F
            else if (state == PlaybackStateCompat.STATE_FAST_FORWARDING) 1F
            else if (state == PlaybackStateCompat.STATE_REWINDING)      1F
            else 0F

        val oldPlaybackState = session.controller.playbackState

        // The new state copies the old one's other fields and is skipped when no state exists; the
        // extras are replaced on every call and carry only the closed flag.
        oldPlaybackState?.let { oldState ->
            session.setPlaybackState(
                PlaybackStateCompat.Builder(oldState)
                    .setState(state, position, speed)
                    .setActions(getAvailableActions(state))
                    .setExtras(Bundle().apply {
                        putBoolean(KEY_STATE_CLOSED, closed)
                    })
                    .build()
            )
        }
    }

    companion object {
        private const val TAG = "AudioService"
        /**
         * Kept in the companion, so ids keep increasing when the service is recreated within the
         * same process.
         */
        private val PLAYBACK_ID = PlaybackIdGenerator()
        private const val MEDIA_BROWSER_ROOT_EMPTY = "_EMPTY_"

        const val AUDIO_ITEM_JSON = "com.synenia.AUDIO_ITEM_JSON"
        const val AUDIO_ITEM_TO_PLAY = "com.synenia.PRENLY_AUDIO_ITEM_TO_PLAY"
        const val AUDIO_QUEUE_ITEM_TEMP_ID_PREFIX = "QUEUE"
        const val AUDIO_QUEUE_ITEM_DURATION_MILLIS = "DURATION_MILLIS_ID"
        const val CUSTOM_ACTION_REMOVE_ALL_QUEUE_ITEMS = "media.action.REMOVE_ALL"
        const val CUSTOM_ACTION_PLAY_ITEMS_BATCH = "media.action.PLAY_ALL_ITEMS"
        const val CUSTOM_ACTION_PLAY_ITEMS_BATCH_ITEMS = "media.action.PLAY_ALL_ITEMS_ITEMS_KEY"
        const val CUSTOM_ACTION_CLOSE = "media.action.CLOSE"

        private const val INTENT_ACTION_START_FOREGROUND = "intent.action.START_FOREGROUND"
        /**
         * Milliseconds between progress saves, as passed to delay in the ticker.
         */
        const val SAVE_CURRENT_AUDIO_PROGRESS_INTERVAL: Long = 1000

        const val JUMP_TO_AUDIO_BEGINNING_THRESHOLD = 5
        const val KEY_STATE_CLOSED = "state.CLOSED"

        /**
         * The full action set from which getAvailableActions removes play or pause and the skip
         * actions.
         */
        private const val PLAYBACK_ACTIONS_ALL: Long = PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_FROM_URI
    }
}
