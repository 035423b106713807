/*
 * Snapshot for the downloaded list: whether any downloads exist, plus the adapter items to show.
 */
package se.synenia.media.reader.screens.mycontent.downloaded

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem

data class DownloadedState(
    val showDownloads: Boolean,
    val items: List<PublicationPreviewAdapterItem>,
)
