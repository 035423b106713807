/*
 * Wraps each spread in a ReplicaSpreadItem tagged with the given publication id, keeping input
 * order and count. The coroutine scope passed to invoke is not used.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaSpread

internal class DefaultReplicaScreenActionProcessorCollectSpreadsClosure2(
    private val spreads: List<ReplicaSpread>,
    private val publicationId: IssueIdentifier
) : suspend (CoroutineScope) -> List<ReplicaSpreadItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ReplicaSpreadItem> = spreads
        .map { ReplicaSpreadItem(publicationId, it) }
}
