/*
 * Turns media session requests into audio queue operations. Every request that leaves the playing
 * item goes through leaveCurrent first, while the state is still playing, so the item's progress
 * is saved and its stop is reported. Queue changes then run through the service's
 * invokeQueueOperation. Seeks go straight to the TTS service.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import se.synenia.media.audio.service.AudioService
import se.synenia.tts.TtsService

/** Carries out what the app, the notification and media buttons ask the audio service's session */
class SessionCallback(private val service: AudioService) : MediaSessionCompat.Callback() {

    /**
     * Read from the service on each access, not cached.
     */
    private val queue: AudioQueue
        get() = service.audioQueue

    override fun onPlay() {
        service.invokeQueueOperation { queue.resume() }
    }

    override fun onPause() {
        // A pause while not playing is ignored. leaveCurrent runs before the state becomes PAUSED
        // because its own check needs PLAYING.
        if (service.currentPlaybackState != PlaybackStateCompat.STATE_PLAYING) return
        TtsService.pausePlayback()
        leaveCurrent()
        service.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, service.currentAudioPositionMillis().toLong())
    }

    override fun onStop() {
        leaveCurrent()
        service.handleStop()
    }

    override fun onSkipToNext() {
        leaveCurrent()
        service.invokeQueueOperation { queue.skipToNext() }
    }

    override fun onSkipToPrevious() {
        // The position is read before leaveCurrent, so the queue gets the position at the moment
        // of the press.
        val position = service.currentAudioPositionMillis()
        leaveCurrent()
        service.invokeQueueOperation { queue.skipToPrevious(position) }
    }

    override fun onSkipToQueueItem(id: Long) {
        leaveCurrent()
        service.invokeQueueOperation { queue.skipToQueueItem(id) }
    }

    /** [pos] below zero is a move relative to the current position, sent offset by -2^62 */
    override fun onSeekTo(pos: Long) {
        // For example, with the current position at 12000 and a request to go back 5000, pos is
        // -2^62-5000 and target becomes 7000. A forward move of 3000 sends -2^62+3000, which is
        // still negative, and target becomes 15000.
        val target =
            if (pos < 0) service.currentAudioPositionMillis() + (pos - RELATIVE_SEEK_OFFSET)
            else pos
        // A relative move back past the start, such as 2000-5000, is clamped to 0.
        val position = target.coerceAtLeast(0L)
        // TTS gets whole seconds, truncated, so 7999 ms becomes 7.
        TtsService.seekTo((position / 1000).toInt())
        service.updatePlaybackState(service.currentPlaybackState, position)
    }

    override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        // Extras that give no audio source end the call before anything is left.
        val audio = AudioSourceFactory.fromBundle(extras) ?: return
        leaveCurrent()
        service.invokeQueueOperation { queue.play(audio) }
    }

    override fun onAddQueueItem(description: MediaDescriptionCompat?) {
        AudioSourceFactory.fromBundle(description?.extras)?.let(queue::enqueue)
    }

    override fun onRemoveQueueItem(description: MediaDescriptionCompat?) {
        AudioSourceFactory.fromBundle(description?.extras)?.let { queue.remove(it.id) }
    }

    override fun onCustomAction(action: String?, extras: Bundle?) {
        when (action) {
            AudioService.CUSTOM_ACTION_REMOVE_ALL_QUEUE_ITEMS -> queue.removeAll()
            AudioService.CUSTOM_ACTION_CLOSE -> {
                leaveCurrent()
                service.handleStop(close = true)
            }

            AudioService.CUSTOM_ACTION_PLAY_ITEMS_BATCH -> {
                val json = extras?.getString(AudioService.CUSTOM_ACTION_PLAY_ITEMS_BATCH_ITEMS) ?: return
                // Decoding happens before leaveCurrent, so malformed JSON throws a
                // SerializationException while the current item keeps playing.
                val audios = Json.decodeFromString(ListSerializer(AudioSource.serializer()), json)
                leaveCurrent()
                service.invokeQueueOperation { queue.playBatch(audios) }
            }

            else -> DebugLog.warn(action)
        }
    }

    /** Keeps how far the playing item got and reports that it stopped */
    private fun leaveCurrent() {
        // Does nothing unless playing, so callers can call it whatever the state is.
        if (service.currentPlaybackState != PlaybackStateCompat.STATE_PLAYING) return
        queue.synchronizeCurrentProgress()
        service.stopAudioProgressTicker()
        service.sendAnalyticsAudioStopEvent(
            service.currentSessionMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
        )
    }

    private companion object {
        const val RELATIVE_SEEK_OFFSET = -4611686018427387904L
    }
}
