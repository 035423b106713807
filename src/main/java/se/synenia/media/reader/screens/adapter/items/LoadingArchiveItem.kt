package se.synenia.media.reader.screens.adapter.items

/** The row shown at the end of a list while its next page loads. */
class LoadingArchiveItem : PublicationPreviewAdapterItem {

    override fun getId(): Long = LOADING_ITEM_ID

    override fun equals(other: Any?): Boolean = other is LoadingArchiveItem

    override fun hashCode(): Int = LOADING_ITEM_ID.toInt()

    private companion object {
        const val LOADING_ITEM_ID = 129993L
    }
}
