/*
 * Forwards only Loaded notification settings states to the wrapped collector; any other value is
 * dropped without emitting.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.FlowCollector

class LoadedSettingsCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is PrenlyNotificationSettingsManager.NotificationSettingsState.Loaded) {
            collector.emit(value)
        }
    }
}
