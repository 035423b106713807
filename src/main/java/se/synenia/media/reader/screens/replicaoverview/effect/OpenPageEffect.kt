package se.synenia.media.reader.screens.replicaoverview.effect

import se.synenia.prenly.domain.model.IssueIdentifier

/** Open the reader at the spread and page picked in the overview. */
data class OpenPageEffect(
    @JvmField val issueIdentifier: IssueIdentifier,
    @JvmField val spreadId: Long,
    @JvmField val pageNumber: Int,
)
