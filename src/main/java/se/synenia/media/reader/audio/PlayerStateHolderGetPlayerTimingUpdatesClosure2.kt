package se.synenia.media.reader.audio

import android.os.SystemClock
import io.reactivex.rxjava3.functions.Function
import unnamed.AudioPlayerState

internal object PlayerStateHolderGetPlayerTimingUpdatesClosure2 : Function<AudioPlayerState, PlaybackTiming> {
    /**
     * Position 10_000 ms, last update 2_000 ms ago, speed 1.5 gives 13_000. Duration is 0 when
     * there is no item.
     */
    override fun apply(playbackState: AudioPlayerState): PlaybackTiming {
        // Extrapolates the position from the last reported one using the elapsed time and playback speed.
        val interpolatedPos = (playbackState.position +
                (SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime) * playbackState.playbackSpeed).toLong()
        // Duration comes from the subject's current value, not from the argument.
        val duration: AudioPlayerState? = PlayerStateHolder.audioPlayerCurrentState.value
        return PlaybackTiming(duration?.audioItem?.duration() ?: 0, interpolatedPos)
    }
}
