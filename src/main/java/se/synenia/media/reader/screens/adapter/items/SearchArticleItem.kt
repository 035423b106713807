/*
 * Adapter item for one article search hit. It reads title and issue ids from the stored identifier
 * and rebuilds the identifier on demand. Its list id depends only on the issue and article, while
 * equality and hashing cover every displayed field and the loading flag.
 */
package se.synenia.media.reader.screens.adapter.items

import java.util.Objects

import org.joda.time.LocalDate

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

class SearchArticleItem(
    issueIdentifier: IssueIdentifier,
    val articleId: Int,
    val titleName: String,
    val headline: String,
    val excerpt: String,
    val media: Media?,
    val issuePublicationDate: LocalDate,
    val footer: String,
    val isLoading: Boolean
) : PublicationPreviewAdapterItem {
    private val sourceIdentifier: IssueIdentifier = issueIdentifier

    /**
     * Throws when the stored identifier has a null issue id.
     */
    val issueId: String get() = sourceIdentifier.issueId!!
    val titleId: Int get() = sourceIdentifier.titleId
    /**
     * Throws when media is null, so check media before reading this.
     */
    val mediaId: String get() = media!!.id

    // Always a fresh instance built from the stored title and issue ids
    val issueIdentifier: IssueIdentifier get() = IssueIdentifier(titleId, issueId)

    fun hasMedia(): Boolean = media?.canBeDownloaded() == true

    /**
     * The constant 114 and the article id are hashed with the issue identifier. The id stays the
     * same when only the text, media or loading state changes.
     */
    override fun getId(): Long = Objects.hash(114, issueIdentifier, articleId).toLong()

    /**
     * Hashes the same fields that equals compares, so equal items always get equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(
        sourceIdentifier,
        titleName,
        media,
        articleId,
        issuePublicationDate,
        isLoading,
        excerpt,
        headline,
        footer
    )

    /**
     * Toggling isLoading alone makes two otherwise identical items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when {
            other == null || SearchArticleItem::class.java != other.javaClass -> false
            else -> {
                val that = other as SearchArticleItem
                articleId == that.articleId &&
                isLoading == that.isLoading &&
                sourceIdentifier == that.sourceIdentifier &&
                titleName == that.titleName &&
                media == that.media &&
                issuePublicationDate == that.issuePublicationDate &&
                headline == that.headline &&
                excerpt == that.excerpt &&
                footer == that.footer
            }
        }
    }
}
