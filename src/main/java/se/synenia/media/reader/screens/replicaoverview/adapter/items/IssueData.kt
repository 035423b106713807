package se.synenia.media.reader.screens.replicaoverview.adapter.items

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * The overview items of one issue (the main issue or an insert); [isLoaded] is false while only
 * its first page is known.
 */
data class IssueData(
    @JvmField val issueIdentifier: IssueIdentifier,
    val overviewItems: List<OverviewItem>,
    val isLoaded: Boolean,
) {
    /** The same issue with [items] in place of its items. */
    fun setSpreads(items: List<OverviewItem>): IssueData = copy(overviewItems = items)
}
