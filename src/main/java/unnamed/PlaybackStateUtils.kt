package unnamed

import android.support.v4.media.session.PlaybackStateCompat

object PlaybackStateUtils {
    /** Whether the session has an item it plays, is about to play or has paused */
    fun isActiveState(state: Int): Boolean = when (state) {
        PlaybackStateCompat.STATE_PLAYING,
        PlaybackStateCompat.STATE_PAUSED,
        PlaybackStateCompat.STATE_BUFFERING,
        PlaybackStateCompat.STATE_CONNECTING,
        PlaybackStateCompat.STATE_FAST_FORWARDING,
        PlaybackStateCompat.STATE_REWINDING,
        PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
        PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
        PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> true

        else -> false
    }
}
