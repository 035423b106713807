package se.synenia.media.reader.replica.screens.state

import java.util.EnumMap
import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Title

/**
 * Current user-side state for Replica screen
 *
 * @param contextPublicationId the publication we opened the replica screen with.
 */
data class ReplicaScreenData(
    val contextPublicationId: IssueIdentifier,
    val childPublicationIds: List<IssueIdentifier> = emptyList(),
    val publicationsData: Map<IssueIdentifier, PublicationData> = emptyMap(),
) {
    /**
     * The context publication always comes first, followed by the children in list order. This
     * order sets adapter positions.
     */
    val allPublicationIds: List<IssueIdentifier> = listOf(contextPublicationId) + childPublicationIds

    // Items of each mode are collected lazily, only once, on the first request for that mode.
    private val allItemsByMode: Map<ReplicaScreenMode, Lazy<List<ReplicaItem>>> =
        ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) { mode ->
            lazy { collectItemsForMode(mode) }
        }

    /**
     * allItemsByMode is declared in the class body, so equals, hashCode and copy ignore it. Each
     * copy builds its own lazy lists from its own maps.
     */
    data class PublicationData(
        val title: Title? = null,
        val issue: Issue,
        val itemsByMode: Map<ReplicaScreenMode, List<ReplicaItem>> = emptyMap(),
        private val interstitialAds: List<InterstitialAd>? = null,
        private val attachmentsByMode: Map<ReplicaScreenMode, List<ReplicaAttachmentItem>> = emptyMap(),
    ) {
        fun items(mode: ReplicaScreenMode): List<ReplicaItem> {
            // A mode with no entry gives an empty list, not null.
            return itemsByMode[mode] ?: emptyList()
        }

        fun attachments(mode: ReplicaScreenMode): List<ReplicaAttachmentItem> {
            return attachmentsByMode[mode] ?: emptyList()
        }

        fun findReplicaItemById(mode: ReplicaScreenMode, itemId: Long): ReplicaItem? {
            return items(mode).find { it.id == itemId }
        }

        /**
         * Returns the first page in list order that has a box for the article. An article spread
         * over several pages resolves to its earliest page.
         */
        fun findPageItemByArticleId(articleId: Int): ReplicaPageItem? {
            val itemsInPageMode = items(ReplicaScreenMode.Page).filterIsInstance<ReplicaPageItem>()
            return itemsInPageMode.find { item ->
                item.page.boxes.any { articleId == it.articleId }
            }
        }
    }

    /**
     * Returns all Replica screen items of the given mode from all publications.
     * Its size may also be considered as a "replica screen adapter size"
     */
    fun allItems(mode: ReplicaScreenMode): List<ReplicaItem> {
        // Every enum entry is mapped, so the fallback is never reached.
        return allItemsByMode[mode]?.value ?: emptyList()
    }

    /**
     * Collects all items depending on the passed mode from all publications
     */
    private fun collectItemsForMode(mode: ReplicaScreenMode): List<ReplicaItem> {
        val allItems = mutableListOf<ReplicaItem>()
        allPublicationIds.forEach { publicationId ->
            val publicationData = publicationsData[publicationId]
            // A publication id that is not in publicationsData adds no items. Its neighbours then
            // close the gap.
            allItems.addAll(publicationData?.items(mode) ?: emptyList())
        }
        return allItems
    }

    /**
     * Searches through [publicationsData] by [spreadItem] and tries to find equivalent [ReplicaPageItem]
     */
    fun findPageItemBySpreadItem(spreadItem: ReplicaSpreadItem): ReplicaPageItem? {
        // Gives null when the spread's publication has no data. Otherwise it gives the first page
        // item that shares the spread id.
        val publicationData = publicationsData[spreadItem.publicationId] ?: return null
        val items = publicationData.items(ReplicaScreenMode.Page).filterIsInstance<ReplicaPageItem>()
        return items.firstOrNull { it.spread.id == spreadItem.spread.id }
    }

    /**
     * Searches through [publicationsData] by [pageItem] and tries to find equivalent [ReplicaSpreadItem]
     */
    fun findSpreadItemByPageItem(pageItem: ReplicaPageItem): ReplicaSpreadItem? {
        val publicationData = publicationsData[pageItem.publicationId] ?: return null
        val items = publicationData.items(ReplicaScreenMode.Spread).filterIsInstance<ReplicaSpreadItem>()
        return items.firstOrNull { it.spread.id == pageItem.spread.id }
    }

    /**
     * Requests the coordinates of Replica screen adapter depending on [sourceItem] content
     *
     * @throws IllegalStateException in case when it is impossible to gather coordinates
     * from Replica screen adapter
     */
    fun getItemAdapterPositionForAnyMode(
        targetMode: ReplicaScreenMode,
        sourceItem: ReplicaItem,
    ): ReplicaScreenAdapterPos {
        // Items are only converted when their kind does not match the target mode. Items that
        // already match pass through unchanged.
        val itemToCheck = when (sourceItem) {
            is ReplicaPageItem if targetMode == ReplicaScreenMode.Spread -> {
                findSpreadItemByPageItem(sourceItem) ?: throw IllegalStateException(
                    "Could not find Replica Spread equivalent to Replica Page with number[${sourceItem.page.pageNumber}]"
                )
            }

            is ReplicaSpreadItem if targetMode == ReplicaScreenMode.Page -> {
                findPageItemBySpreadItem(sourceItem) ?: throw IllegalStateException(
                    "Could not find Replica Page equivalent to Replica Spread with id[${sourceItem.spread.id}]"
                )
            }

            is ReplicaAttachmentItem -> {
                // getValue throws if the publication has no data. first throws if the target mode
                // has no attachment with the same index.
                publicationsData.getValue(sourceItem.publicationId).attachments(targetMode)
                    .first { it.attachmentIndex == sourceItem.attachmentIndex }
            }

            else -> {
                sourceItem
            }
        }
        return getReplicaItemAdapterPosition(targetMode, itemToCheck)
    }

    /**
     * Requests the coordinates of a Replica item in Replica screen adapter
     */
    fun getReplicaItemAdapterPosition(mode: ReplicaScreenMode, item: ReplicaItem): ReplicaScreenAdapterPos {
        // Offset is the item count of every publication before this one. For example, with 5 and 3
        // items before it and the item at index 2, the position is 5 + 3 + 2 = 10.
        val itemsInPreviousPublications = allPublicationIds.takeWhile { it != item.publicationId }.sumOf {
            publicationsData[it]?.items(mode)?.size ?: 0
        }
        val matchingItemsInCurrentPublication = publicationsData[item.publicationId]?.items(mode).orEmpty()
        val itemInCurrentPublication = matchingItemsInCurrentPublication.indexOfFirst { it.id == item.id }
        // An id that is not found (-1) falls back to the publication's first position.
        return ReplicaScreenAdapterPos(itemsInPreviousPublications + (itemInCurrentPublication.takeIf { it >= 0 } ?: 0))
    }
}
