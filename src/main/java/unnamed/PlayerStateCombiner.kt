/*
 * Each call reads one snapshot of the three session values and builds a fresh state from it. The
 * state code picks a [PlaybackState], and the actions bitmask tells whether skipping forward or
 * back is offered. AudioSourceFactory reads the queue items and the current metadata as audio
 * sources, and position, speed and update time are copied unchanged. The class holds no fields, so
 * one shared instance serves every caller.
 */
package unnamed

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.rxjava3.functions.Function3
import se.synenia.media.audio.service.AudioService

/**
 * Turns what the audio service's media session reports (playback state, queue, metadata) into
 * the [AudioPlayerState] the app's screens observe.
 */
class PlayerStateCombiner private constructor() :
    Function3<PlaybackStateCompat, List<MediaSessionCompat.QueueItem>, MediaMetadataCompat, AudioPlayerState> {

    override fun apply(
        playbackState: PlaybackStateCompat,
        queue: List<MediaSessionCompat.QueueItem>,
        metadata: MediaMetadataCompat,
    ): AudioPlayerState {
        // Actions is a bitmask, and the infix and binds before !=. With ACTION_PLAY and
        // ACTION_SKIP_TO_NEXT set, hasNextItem is true and hasPreviousItem is false.
        val actions = playbackState.actions
        return AudioPlayerState(
            PlayerInfo(
                toPlaybackState(playbackState),
                actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L,
                actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L,
            ),
            toQueue(queue),
            AudioSourceFactory.fromBundle(metadata.bundle),
            playbackState.position,
            playbackState.playbackSpeed,
            playbackState.lastPositionUpdateTime,
        )
    }

    private fun toPlaybackState(state: PlaybackStateCompat): PlaybackState = when (state.state) {
        PlaybackStateCompat.STATE_PLAYING,
        PlaybackStateCompat.STATE_FAST_FORWARDING,
        PlaybackStateCompat.STATE_REWINDING -> PlaybackState.Playing

        PlaybackStateCompat.STATE_PAUSED -> PlaybackState.Paused

        // These are transitions to another item or a stream still starting, so they show as
        // Loading.
        PlaybackStateCompat.STATE_BUFFERING,
        PlaybackStateCompat.STATE_CONNECTING,
        PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
        PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
        PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> PlaybackState.Loading

        // Only STATE_ERROR gives Error. Every other code, such as STATE_NONE or STATE_STOPPED, is
        // Closed when the extras carry the service's closed flag as true. It is Stopped when the
        // flag is false or absent, or the extras are null.
        PlaybackStateCompat.STATE_ERROR -> PlaybackState.Error

        else ->
            if (state.extras?.getBoolean(AudioService.KEY_STATE_CLOSED) == true) PlaybackState.Closed
            else PlaybackState.Stopped
    }

    /**
     * Items whose extras yield no audio source are dropped, so the list can be shorter than the
     * session's queue.
     */
    private fun toQueue(queue: List<MediaSessionCompat.QueueItem>): List<QueueItem> =
        queue.mapNotNull { item ->
            AudioSourceFactory.fromBundle(item.description.extras)?.let { QueueItem(item.queueId, it) }
        }

    companion object {
        val instance = PlayerStateCombiner()
    }
}
