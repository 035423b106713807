/*
 * Records the queue of each received player status through bridge.audioQueueState.set.
 */
package se.synenia.media.reader.web

import unnamed.AudioPlayerStatus

internal class JavascriptBridgeClosure3x1(
    private val bridge: JavascriptBridge,
) : suspend (AudioPlayerStatus) -> Unit {
    override suspend fun invoke(status: AudioPlayerStatus) {
        bridge.audioQueueState.set(status.queue)
    }
}
