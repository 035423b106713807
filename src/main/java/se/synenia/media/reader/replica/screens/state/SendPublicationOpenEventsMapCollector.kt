/*
 * Maps each loaded state to the publication id of its current Spread-mode item.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.prenly.domain.model.IssueIdentifier

class SendPublicationOpenEventsMapCollector(
    private val downstream: FlowCollector<IssueIdentifier>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as ReplicaScreenState.Loaded)
        val replicaItem = value.currentReplicaItem(ReplicaScreenMode.Spread)
        downstream.emit(replicaItem.publicationId)
    }
}
