/*
 * Adapter item for a title overview entry. It is keyed by title id and compared by all four
 * fields.
 */
package se.synenia.media.reader.screens.adapter.items

import se.synenia.prenly.domain.model.Media

data class TitleOverviewItem(
    val titleId: Int,
    val title: String,
    val thumbnail: Media?,
    val icon: IconData? = null
) : PublicationPreviewAdapterItem {

    override fun getId(): Long = titleId.toLong()

    /**
     * Starts from titleId and folds in each field with a multiplier of 31, using 0 for null
     * thumbnail or icon.
     */
    override fun hashCode(): Int {
        var result = titleId
        result = result * 31 + title.hashCode()
        result = result * 31 + (thumbnail?.hashCode() ?: 0)
        result = result * 31 + (icon?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // Returns false for null as well, because null is not a TitleOverviewItem.
            other !is TitleOverviewItem -> false
            else -> this.titleId == other.titleId &&
                    this.title == other.title &&
                    this.thumbnail == other.thumbnail &&
                    this.icon == other.icon
        }
    }
}
