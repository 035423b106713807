/*
 * Adapter item for a search hit on a replica page. The issue identity comes from the stored
 * identifier, and the spread and page come from the wrapped replica. The replicaSearchBoxes getter
 * combines these with a copy of the hit boxes. The list id depends only on the spread and issue,
 * while equality and hashing cover all content and the loading flag.
 */
package se.synenia.media.reader.screens.adapter.items

import java.util.Objects

import org.joda.time.LocalDate

import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import se.synenia.prenly.domain.model.archive.SearchReplica

class SearchReplicaItem(
    issueIdentifier: IssueIdentifier,
    private val replica: SearchReplica,
    val titleName: String,
    val body: String,
    val media: Media?,
    val issuePublicationDate: LocalDate,
    val footer: String,
    hitBoxes: List<ReplicaPageBox>,
    val isLoading: Boolean
) : PublicationPreviewAdapterItem {

    private val sourceIdentifier: IssueIdentifier = issueIdentifier
    /**
     * Keeps the list reference as passed. Only the public getter copies it.
     */
    private val storedHitBoxes: List<ReplicaPageBox> = hitBoxes

    // Defensive copy so callers cannot alter the stored boxes
    val hitBoxes: List<ReplicaPageBox> get() = ArrayList(storedHitBoxes)
    /**
     * Throws when the stored identifier has a null issue id.
     */
    val issueId: String get() = sourceIdentifier.issueId!!
    val titleId: Int get() = sourceIdentifier.titleId

    // Always a fresh instance built from the stored title and issue ids
    val issueIdentifier: IssueIdentifier get() = IssueIdentifier(titleId, issueId)
    val spreadId get() = replica.spreadId
    val spreadNo get() = replica.spreadNo
    val pageNo get() = replica.pageNo
    /**
     * Reads issueId straight from the identifier, so this does not throw on a null issue id,
     * unlike the issueId getter. Each call builds a new object with a fresh copy of the hit boxes.
     */
    val replicaSearchBoxes: ReplicaSearchBoxes
        get() = ReplicaSearchBoxes(sourceIdentifier.titleId, sourceIdentifier.issueId, spreadId, pageNo, hitBoxes)

    fun hasMedia(): Boolean = media?.canBeDownloaded() == true

    /**
     * The constant 4113 is hashed with spreadId and the identifier. Page number, hit boxes and
     * loading state are left out, so the id survives changes to them.
     */
    override fun getId(): Long = Objects.hash(4113, spreadId, sourceIdentifier).toLong()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when {
            other == null || SearchReplicaItem::class.java != other.javaClass -> false
            else -> {
                val that = other as SearchReplicaItem
                when {
                    isLoading != that.isLoading -> false
                    sourceIdentifier != that.sourceIdentifier -> false
                    titleName != that.titleName -> false
                    media != that.media -> false
                    replica != that.replica -> false
                    issuePublicationDate != that.issuePublicationDate -> false
                    body != that.body -> false
                    // Compares the stored lists directly rather than through the copying getter.
                    storedHitBoxes != that.storedHitBoxes -> false
                    footer != that.footer -> false
                    else -> true
                }
            }
        }
    }

    /**
     * Hashes the same fields that equals compares.
     */
    override fun hashCode(): Int = Objects.hash(
        sourceIdentifier,
        titleName,
        media,
        replica,
        issuePublicationDate,
        body,
        footer,
        storedHitBoxes,
        isLoading
    )
}
