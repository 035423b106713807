/*
 * Catch-style flow handler that ignores the collector and the error and only calls
 * DebugLog.logError.
 */
package se.synenia.media.reader.web

import kotlinx.coroutines.flow.FlowCollector
import unnamed.DebugLog

internal class JavascriptBridgeClosure3x4 : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        DebugLog.logError()
    }
}
