package se.synenia.media.reader.web

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.web.model.AudioState
import unnamed.AudioPlayerStatus

// Maps each player status of the upstream flow to the AudioState exposed to the web content.
class JavascriptBridgeInvokeSuspendInlinedMapClosure3x1(
    private val upstream: Flow<AudioPlayerStatus>,
) : Flow<AudioState> {
    /**
     * Values are converted and emitted one by one in upstream order; errors and completion pass
     * through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<AudioState>) {
        upstream.collect { value ->
            collector.emit(JavascriptBridge.toAudioState(value))
        }
    }
}
