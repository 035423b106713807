/*
 * Stores each AudioState on the bridge before posting it as a prenly_on_audio_status_change event,
 * so the stored state is updated first.
 */
package se.synenia.media.reader.web

import se.synenia.media.reader.web.model.AudioState
import se.synenia.media.reader.web.model.JsBridgeEvent

internal class JavascriptBridgeClosure3x3(
    private val bridge: JavascriptBridge,
) : suspend (AudioState) -> Unit {
    override suspend fun invoke(state: AudioState) {
        bridge.audioPlayerState.set(state)
        bridge.postEvent(JsBridgeEvent("prenly_on_audio_status_change", state))
    }
}
