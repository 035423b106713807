/*
 * Wraps one replica page and its spread as a pager item with a single page number.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.base.generic.hash.longHashMany
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.ReplicaSpread

data class ReplicaPageItem(
    override val publicationId: IssueIdentifier,
    val page: ReplicaPage,
    val spread: ReplicaSpread,
) : ReplicaItem, ReplicaAdAnchor {
    /**
     * Hashing title, issue, part and page number gives the stable id that the pager adapter
     * matches items on.
     */
    override val id = longHashMany(publicationId.titleId, publicationId.issueId, "page", spread.partId, page.pageNumber)
    override val pageNumbers = listOf(page.pageNumber)
    override val partId: Int get() = spread.partId
}
