/*
 * Forwards only ReplicaScreenState.Loaded values downstream; any other value, null included, is
 * silently dropped.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.flow.FlowCollector

class SendPublicationOpenEventsFilterCollector(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ReplicaScreenState.Loaded) {
            downstream.emit(value)
        }
    }
}
