/*
 * Forwards only Initialized Firebase token states to the wrapped collector and drops every other
 * value without emitting anything.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.FlowCollector

class FirebaseTokenInitializedCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is AppNotificationSettingsManager.FirebaseTokenState.Initialized) {
            collector.emit(value)
        }
    }
}
