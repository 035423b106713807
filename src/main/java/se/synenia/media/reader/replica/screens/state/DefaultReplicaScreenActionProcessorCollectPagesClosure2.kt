/*
 * Flattens the spreads into one ReplicaPageItem per page, in spread order and then page order,
 * each tagged with the given publication id and keeping the spread it came from. The coroutine
 * scope passed to invoke is not used.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaSpread

internal class DefaultReplicaScreenActionProcessorCollectPagesClosure2(
    private val spreads: List<ReplicaSpread>,
    private val publicationId: IssueIdentifier
) : suspend (CoroutineScope) -> List<ReplicaPageItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ReplicaPageItem> = spreads
        .flatMap { spread -> spread.pages.map { it to spread } }
        .map { (page, spread) ->
            ReplicaPageItem(
                publicationId = publicationId,
                page = page,
                spread = spread
            )
        }
}
