/*
 * A replica list entry for a group of attachment issues at one index, identified by issue and
 * index.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.base.generic.hash.longHashMany
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.IssueIdentifier

data class ReplicaAttachmentItem(
        override val publicationId: IssueIdentifier,
        val attachmentIndex: Int,
        val attachments1: List<InsertIssue>,
        val attachments2: List<InsertIssue> = listOf()
) : ReplicaItem {
    /**
     * The id ignores both lists, so changing the attachments keeps the id; "attachment" separates
     * it from ad ids for the same issue.
     */
    override val id = longHashMany(publicationId.titleId, publicationId.issueId, "attachment", attachmentIndex)
}
