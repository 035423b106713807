/*
 * Adapter item for a retry prompt, holding the no-internet cause, text color and a fixed id.
 */
package se.synenia.media.reader.screens.adapter.items

import se.synenia.media.reader.event.net.NoInternetCause

data class RetryArchiveItem(
    val errorCause: NoInternetCause,
    val retryTextColor: Int
) : PublicationPreviewAdapterItem {
    override fun getId(): Long = 129994L
}
