/*
 * Describes one spread as a replica item and ad anchor, with an identity derived from its issue
 * and spread.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.base.generic.hash.longHashMany
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaSpread

data class ReplicaSpreadItem(override val publicationId: IssueIdentifier,
                             val spread: ReplicaSpread): ReplicaItem, ReplicaAdAnchor {
    /**
     * The id is computed once, at construction, from the title, the issue, a fixed "spread" tag
     * and the spread id.
     */
    override val id: Long = longHashMany(publicationId.titleId,
                                         publicationId.issueId, "spread", spread.id)
    /**
     * Page numbers keep the order of spread.pages.
     */
    override val pageNumbers: List<Int> = spread.pages.map { it.pageNumber }
    override val partId: Int
        get() = spread.partId
}
