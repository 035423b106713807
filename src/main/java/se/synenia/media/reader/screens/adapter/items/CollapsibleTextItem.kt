package se.synenia.media.reader.screens.adapter.items

/** A text row that shows [rows] lines while collapsed and the whole text when expanded. */
data class CollapsibleTextItem(
    val text: String,
    val rows: Int,
    val isCollapsed: Boolean,
    val itemId: Long,
) : PublicationPreviewAdapterItem {
    override fun getId(): Long = itemId
}
