package se.synenia.media.reader.screens.adapter.items

/**
 * A row of [se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter]: titles, issues,
 * search hits and the headers, texts, loading and retry rows around them.
 */
sealed interface PublicationPreviewAdapterItem {
    /** Stable id of the row, by which the list's diff matches old and new rows. */
    fun getId(): Long
}
