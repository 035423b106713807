package se.synenia.media.reader.replica.screens

import se.synenia.prenly.domain.model.IssueIdentifier

/** An item of the replica pager: a page, a spread, a page of attachments or an interstitial ad. */
sealed interface ReplicaItem {
    /** The publication the item belongs to. */
    val publicationId: IssueIdentifier

    /** Stable over reloads, unique among the pager's items; the pager's item id. */
    val id: Long
}
