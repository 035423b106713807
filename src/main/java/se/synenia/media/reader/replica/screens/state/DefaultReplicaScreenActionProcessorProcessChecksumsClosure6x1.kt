package se.synenia.media.reader.replica.screens.state

import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.prenly.domain.model.InsertIssue

// Yields all attachments of the item, first group followed by second group
internal class DefaultReplicaScreenActionProcessorProcessChecksumsClosure6x1(
    newReplicaItem: ReplicaItem,
) : Sequence<InsertIssue> by sequence({
    /**
     * The cast runs lazily on first iteration and throws there if the item is not a
     * ReplicaAttachmentItem.
     */
    yieldAll((newReplicaItem as ReplicaAttachmentItem).attachments1)
    yieldAll(newReplicaItem.attachments2)
})
