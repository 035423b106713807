/*
 * Unwraps each Initialized token state to its token string for the downstream collector; other
 * values fail the cast.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.FlowCollector

class FirebaseTokenCollector(private val collector: FlowCollector<String>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val token = (value as AppNotificationSettingsManager.FirebaseTokenState.Initialized).token
        collector.emit(token)
    }
}
