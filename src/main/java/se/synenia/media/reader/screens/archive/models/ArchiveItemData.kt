/*
 * Snapshot of an archive list's state: preview items, load flags and request.
 */
package se.synenia.media.reader.screens.archive.models

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem

class ArchiveItemData(
    items: List<PublicationPreviewAdapterItem>,
    val hasDataLoaded: Boolean,
    val isLoading: Boolean,
    val isFinished: Boolean,
    val isError: Boolean,
    val request: RequestData
) {

    /**
     * Every read returns a new ArrayList copy of the stored list.
     */
    val items: List<PublicationPreviewAdapterItem> = items
        get() = ArrayList(field)

}
