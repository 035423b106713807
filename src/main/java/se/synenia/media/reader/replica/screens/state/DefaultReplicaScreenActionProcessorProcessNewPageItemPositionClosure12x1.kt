/*
 * Finds the page item that holds the action's article, searching only the publication data for the
 * action's current screen mode. It then hands that item to the processor for page-mode position
 * data.
 */
package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.NullableRaise
import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem

internal class DefaultReplicaScreenActionProcessorProcessNewPageItemPositionClosure12x1(
    private val scope: NullableRaise,
    private val initialState: ReplicaScreenState.Loaded,
    private val action: ReplicaScreenAction.UpdateArticleId,
    private val processor: DefaultReplicaScreenActionProcessor,
) : suspend (CoroutineScope) -> Map<ReplicaScreenMode, ReplicaScreenPositionData> {

    override suspend fun invoke(
        coroutineScope: CoroutineScope,
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> {
        val item: ReplicaPageItem? =
            initialState.currentPublicationData(action.currentScreenMode)
                .findPageItemByArticleId(action.articleId)
        // An article that is not found in that mode raises null, which ends the enclosing nullable
        // computation without positions.
        scope.ensureNotNull(item)
        return processor.getPositionDataForItemInPageMode(initialState, item)
    }
}
