/*
 * Splits a publication's insert issues into rows of at most four and turns each row into a
 * ReplicaAttachmentItem. The publication itself is the first entry of the first row. Two lists are
 * built from the same rows: the first gives each item only its own row, and the second also pairs
 * it with the row that follows.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier

internal class DefaultReplicaScreenActionProcessorCollectInsertedPublicationsClosure2(
    private val contextPublication: Issue,
    private val currentPublicationId: IssueIdentifier,
) : suspend (CoroutineScope) -> Pair<List<ReplicaAttachmentItem>, List<ReplicaAttachmentItem>> {

    override suspend fun invoke(scope: CoroutineScope): Pair<List<ReplicaAttachmentItem>, List<ReplicaAttachmentItem>> {
        val items = contextPublication.getInsertIssues()
        // With no inserts the context publication is not listed either, and both lists come back
        // empty.
        if (items.isEmpty()) {
            return Pair(emptyList(), emptyList())
        }

        //Group in chunks of four
        val attachmentIdGroup = mutableListOf<List<InsertIssue>>()
        var group = mutableListOf<InsertIssue>()

        // Add the context publication to the beginning of the list
        group += InsertIssue(contextPublication)

        // For example, six inserts plus the context entry make seven, giving rows [context, 1, 2,
        // 3] and [4, 5, 6].
        items.forEach { item ->
            group += item
            //If there are four attachments, add them to the group
            if (group.size >= 4) {
                attachmentIdGroup += group
                // A fresh list is needed because the full one is now held in attachmentIdGroup.
                group = mutableListOf()
            }
        }

        // Add remaining items to the group
        if (group.isNotEmpty()) {
            attachmentIdGroup += group
        }

        attachmentIdGroup.toList().let { groupList ->
            val previous = groupList.mapIndexed { index, issueIds ->
                ReplicaAttachmentItem(
                    publicationId = currentPublicationId,
                    attachmentIndex = index,
                    attachments1 = issueIds
                )
            }

            // The last row gets an empty attachments2, since getOrElse finds no row after it.
            val current = groupList.mapIndexed { index, issueIds ->
                ReplicaAttachmentItem(
                    publicationId = currentPublicationId,
                    attachmentIndex = index,
                    attachments1 = issueIds,
                    attachments2 = groupList.getOrElse(index + 1) { emptyList() }
                )
            }

            return Pair(previous, current)
        }
    }
}
