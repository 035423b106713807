/*
 * Builds the audio attributes (media usage, speech content) and the focus-change listener for the
 * audio service's focus requests, and abandons a given request. The listener and the flag
 * pausedForTransientLoss work together: a short focus loss records whether playback was running
 * and pauses it, and the next focus gain resumes playback only if it was running then.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import java.util.concurrent.atomic.AtomicReference

/** The audio service's audio focus: pauses when another app takes it, resumes when it comes back */
class AudioFocusManager(context: Context, private val controller: MediaControllerCompat) {

    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val audioAttributes: AudioAttributesCompat = AudioAttributesCompat.Builder()
        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
        .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
        .build()

    /** The focus request held now */
    val previousRequest = AtomicReference<AudioFocusRequestCompat?>()

    /**
     * Set only by a transient loss while playing. Cleared by a permanent loss and by each gain, so
     * one gain resumes playback at most once.
     */
    private var pausedForTransientLoss = false

    val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // A permanent loss clears the flag, so a later gain does not restart playback.
            AudioManager.AUDIOFOCUS_LOSS -> {
                pausedForTransientLoss = false
                controller.transportControls.pause()
            }

            // Ducking also pauses, because the content is speech. Example: playing, then a
            // transient loss sets the flag to true and pauses; the next gain plays and clears the
            // flag.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                pausedForTransientLoss = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                controller.transportControls.pause()
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // If the user had already paused before the loss, the flag is false and a gain
                // leaves playback paused.
                if (pausedForTransientLoss) controller.transportControls.play()
                pausedForTransientLoss = false
            }
        }
    }

    /**
     * Does not change previousRequest.
     */
    fun abandon(request: AudioFocusRequestCompat) {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request)
    }
}
