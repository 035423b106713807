package se.synenia.media.reader.screens.adapter.items

/** The big title row of a title page, with an optional icon beside it. */
data class BigTitleItem(
    val text: String,
    val itemId: Long,
    val icon: IconData? = null,
) : PublicationPreviewAdapterItem {
    override fun getId(): Long = itemId
}
