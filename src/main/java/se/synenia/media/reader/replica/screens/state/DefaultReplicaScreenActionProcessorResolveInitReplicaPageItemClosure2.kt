/*
 * Picks the page item the screen opens on from the Init action, searching only the Page-mode items
 * of one publication.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem

/**
 * With a page number, the item must match that page number and, if a spread id is also given, lie
 * in that spread.
 */
internal class DefaultReplicaScreenActionProcessorResolveInitReplicaPageItemClosure2(
    private val init: ReplicaScreenAction.Init,
    private val publicationData: ReplicaScreenData.PublicationData,
) : suspend (CoroutineScope) -> ReplicaPageItem? {
    // Page number wins, then spread id (no fallback when given), then article id.
    override suspend fun invoke(scope: CoroutineScope): ReplicaPageItem? = init.initPageNumber?.let { pn ->
        publicationData.items(ReplicaScreenMode.Page)
            .filterIsInstance<ReplicaPageItem>()
            .find { item ->
                (init.initSpreadId == null || item.spread.id == init.initSpreadId) &&
                        item.page.pageNumber == pn.toInt()
            }
    } ?: if (init.initSpreadId != null) {
        // Reached when no page number was given or nothing matched it; a given spread id then
        // decides alone, so a miss yields null without trying the article id.
        publicationData.items(ReplicaScreenMode.Page)
            .filterIsInstance<ReplicaPageItem>()
            .find { item -> item.spread.id == init.initSpreadId }
    } else init.initArticleId?.let { articleId ->
        publicationData.findPageItemByArticleId(articleId)
    }
}
