/*
 * Turns an upstream flow into a flow of issue identifiers, each taken from the current Spread-mode
 * item of a loaded state.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.prenly.domain.model.IssueIdentifier

class DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedMapClosure(
    private val upstream: Flow<Any?>,
) : Flow<IssueIdentifier> {
    override suspend fun collect(collector: FlowCollector<IssueIdentifier>) {
        upstream.collect(
            SendPublicationOpenEventsMapCollector(collector)
        )
    }
}
