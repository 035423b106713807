/*
 * Wraps an upstream flow so that collecting it passes on only ReplicaScreenState.Loaded values,
 * through SendPublicationOpenEventsFilterCollector.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedFilterIsInstanceClosure(
    private val upstream: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            SendPublicationOpenEventsFilterCollector(collector)
        )
    }
}
