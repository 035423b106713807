/*
 * Yields the article id of the first box on the resolved page, or null when no page item was
 * resolved or the page has no boxes.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem

internal class DefaultReplicaScreenActionProcessorResolveInitArticleIdClosure2(
    private val resolvedPageItem: ReplicaPageItem?,
) : suspend (CoroutineScope) -> Int? {
    override suspend fun invoke(scope: CoroutineScope): Int? {
        val pageItem = resolvedPageItem ?: return null
        return pageItem.page.boxes.firstOrNull()?.articleId
    }
}
