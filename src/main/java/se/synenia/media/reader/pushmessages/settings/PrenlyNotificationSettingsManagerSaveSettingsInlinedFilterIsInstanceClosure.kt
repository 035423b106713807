/*
 * Flow wrapper whose collection runs the upstream through LoadedSettingsCollector, so only Loaded
 * settings states reach the collector.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrenlyNotificationSettingsManagerSaveSettingsInlinedFilterIsInstanceClosure(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) = upstream.collect(LoadedSettingsCollector(collector))
}
