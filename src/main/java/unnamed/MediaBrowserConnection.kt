/*
 * Mirrors the audio service's media session as three streams and sends it playback requests,
 * connecting only when a request is sent. Each stream holds a BehaviorSubject, so subscribers get
 * the latest value at once; before any connection that value is a placeholder. A request made
 * without a controller is queued and the browser connected. onConnected builds the controller,
 * seeds the streams from it, then runs the queued requests in order. Suspension and session
 * destruction drop the controller, so the next request connects again.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import se.synenia.media.audio.service.AudioService

/**
 * The app's side of the audio service: connects a media browser to [AudioService], mirrors its
 * media session (playback state, queue, metadata) as streams and sends it what to play.
 * Requests made before the connection is up are sent once it is.
 */
class MediaBrowserConnection(private val context: Context) {

    private val playbackStates = BehaviorSubject.createDefault(NO_PLAYBACK)
    private val queues = BehaviorSubject.createDefault<List<MediaSessionCompat.QueueItem>>(emptyList())
    private val metadatas = BehaviorSubject.createDefault(NO_METADATA)
    /**
     * Only touched under its own lock, because send and onConnected both change it and may run on
     * different threads.
     */
    private val pendingRequests = mutableListOf<MediaControllerCompat.() -> Unit>()

    val playerStateFlow: Observable<PlaybackStateCompat> = playbackStates.hide()
    val queueFlow: Observable<List<MediaSessionCompat.QueueItem>> = queues.hide()
    val metadataFlow: Observable<MediaMetadataCompat> = metadatas.hide()

    var controller: MediaControllerCompat? = null
        private set

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // RxJava refuses null items, so a missing state, queue or metadata is published as its
            // placeholder.
            playbackStates.onNext(state ?: NO_PLAYBACK)
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
            queues.onNext(queue.orEmpty())
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadatas.onNext(metadata ?: NO_METADATA)
        }

        override fun onSessionDestroyed() {
            disconnected()
            // Disconnecting too leaves browser.isConnected false, so the next send calls connect()
            // again.
            browser.disconnect()
        }
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val mediaController = MediaControllerCompat(context, browser.sessionToken)
            mediaController.registerCallback(controllerCallback)
            controller = mediaController
            // The controller callbacks only report later changes, so the session's current values
            // are pushed by hand before any queued request runs.
            controllerCallback.onPlaybackStateChanged(mediaController.playbackState)
            controllerCallback.onQueueChanged(mediaController.queue)
            controllerCallback.onMetadataChanged(mediaController.metadata)
            // The queue is copied and cleared under the lock, and the requests run outside it, so
            // each one runs exactly once.
            val requests = synchronized(pendingRequests) {
                pendingRequests.toList().also { pendingRequests.clear() }
            }
            requests.forEach { it(mediaController) }
        }

        override fun onConnectionSuspended() {
            disconnected()
        }

        override fun onConnectionFailed() {
            DebugLog.error()
        }
    }

    /**
     * Declared after connectionCallback because properties initialize in order; placed above it,
     * the browser would be built with a null callback.
     */
    val browser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        ComponentName(context, AudioService::class.java),
        connectionCallback,
        null,
    )

    private fun disconnected() {
        controller?.unregisterCallback(controllerCallback)
        controller = null
    }

    private fun send(request: MediaControllerCompat.() -> Unit) {
        // With a controller the request runs at once and is never queued.
        controller?.let { return it.request() }
        synchronized(pendingRequests) { pendingRequests += request }
        if (!browser.isConnected) {
            try {
                browser.connect()
            } catch (e: IllegalStateException) {
                // Already connecting: the request goes out once connected
            }
        }
    }

    /** Plays [audio] now */
    fun play(audio: AudioSource) = send {
        transportControls.playFromUri(audio.uri(), audio.toBundle())
    }

    /** Adds [audio] to the end of the queue */
    fun enqueue(audio: AudioSource) = send {
        addQueueItem(audio.toMediaDescription())
    }

    /** Replaces the queue with [items] and plays the first */
    fun playItemsBatch(items: ArrayList<out AudioSource>) = send {
        // The whole list goes to the service as one JSON string in the custom action's extras.
        val json = Json.encodeToString(ListSerializer(AudioSource.serializer()), items)
        transportControls.sendCustomAction(
            AudioService.CUSTOM_ACTION_PLAY_ITEMS_BATCH,
            Bundle().apply { putString(AudioService.CUSTOM_ACTION_PLAY_ITEMS_BATCH_ITEMS, json) },
        )
    }

    private companion object {
        /**
         * A state of STATE_NONE at position 0 and speed 0, shown until the session reports a real
         * one.
         */
        val NO_PLAYBACK: PlaybackStateCompat =
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0L, 0f).build()
        val NO_METADATA: MediaMetadataCompat = MediaMetadataCompat.Builder().build()
    }
}
