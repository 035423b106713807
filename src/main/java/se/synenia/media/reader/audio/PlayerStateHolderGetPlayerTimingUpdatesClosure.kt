/*
 * Used by playerTimingUpdates' switchMap to turn each player state into a stream of repeated
 * copies of that state.
 */
package se.synenia.media.reader.audio

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AudioPlayerState
import unnamed.PlaybackState

// Re-emits the state every second while playing, otherwise only once.
internal object PlayerStateHolderGetPlayerTimingUpdatesClosure: Function<AudioPlayerState, ObservableSource<AudioPlayerState>> {

    override fun apply(playerState: AudioPlayerState): ObservableSource<AudioPlayerState> {
        val observable = if (playerState.playbackInfo.state == PlaybackState.Playing) {
            // A zero initial delay gives the first tick at once, then one tick per second on the
            // computation scheduler.
            Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
        } else {
            Observable.just(1)
        }
        // Every tick carries the unchanged state; the fresh position comes from the mapping step
        // that follows.
        return observable.map { playerState }
    }
}
