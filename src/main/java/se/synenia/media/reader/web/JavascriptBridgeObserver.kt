/*
 * Streams player state to the web page while the lifecycle is at least STARTED, the default state
 * for flowWithLifecycle.
 */
package se.synenia.media.reader.web

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import se.synenia.media.reader.audio.PlayerStateHolder

internal suspend fun JavascriptBridge.observePlayerState(lifecycleOwner: LifecycleOwner) {
    // Each state goes to transformPlayerState, is reduced to an update, and repeats of the same
    // update are dropped before emitPlayerStateUpdate. Any upstream error ends collection without
    // being rethrown.
    PlayerStateHolder.playerState.asFlow().flowWithLifecycle(lifecycleOwner.lifecycle)
        .onEach(transformPlayerState)
        .map(::reduceToPlayerUpdate)
        .distinctUntilChanged()
        .onEach(::emitPlayerStateUpdate)
        .catch { }
        .collect()
}
