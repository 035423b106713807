package se.synenia.media.reader.screens.replicaoverview.state

import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaSpread

/** A spread of [issue], with the issue the overview was opened from ([contextIssueIdentifier]). */
data class SpreadWithIdentifierItem(
    val contextIssueIdentifier: IssueIdentifier,
    val issue: Issue,
    val spread: ReplicaSpread,
)
