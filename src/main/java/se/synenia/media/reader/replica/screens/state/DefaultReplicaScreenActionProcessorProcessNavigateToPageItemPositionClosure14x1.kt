/*
 * Resolves the page item addressed by a ShowReplicaSpread action and returns that item's per-mode
 * position data from the processor. When no such page exists, it raises through the NullableRaise
 * scope.
 */
package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.NullableRaise
import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem

internal class DefaultReplicaScreenActionProcessorProcessNavigateToPageItemPositionClosure14x1(
    private val scope: NullableRaise,
    private val initialState: ReplicaScreenState.Loaded,
    private val processor: DefaultReplicaScreenActionProcessor,
    private val action: ReplicaScreenAction.ShowReplicaSpread,
) : suspend (CoroutineScope) -> Map<ReplicaScreenMode, ReplicaScreenPositionData> {

    override suspend fun invoke(
        coroutineScope: CoroutineScope,
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> {
        val replicaPageItems =
            initialState.replicaItems(ReplicaScreenMode.Page).filterIsInstance<ReplicaPageItem>()

        val item: ReplicaPageItem? =
            replicaPageItems.firstOrNull {
                // Items of one spread share its id, so the page number decides between them, and a
                // page number outside that spread matches nothing.
                it.publicationId == action.publicationIdentifier &&
                    it.spread.id == action.spreadId &&
                    it.page.pageNumber == action.pageNumber
            }
        // Raises null when nothing matched, so getPositionDataForItemInPageMode only ever receives
        // an item that exists.
        scope.ensureNotNull(item)

        return processor.getPositionDataForItemInPageMode(initialState, item)
    }
}
