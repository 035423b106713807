/*
 * Logs one entry with no arguments when invoked and ignores both the collector and the throwable
 * it receives.
 */
package se.synenia.media.reader.launchflow.steps

import kotlinx.coroutines.flow.FlowCollector
import unnamed.LogHolder

internal class ShowCmpIntroStepExecuteClosure6 : suspend (FlowCollector<*>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, e: Throwable?) {
        LogHolder.logger.log()
    }
}
