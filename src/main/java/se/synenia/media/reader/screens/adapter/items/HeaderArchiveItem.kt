package se.synenia.media.reader.screens.adapter.items

import java.util.Objects

/**
 * A header row above a list of issues or hits, e.g. the number of hits. [requestId] tells the
 * headers of two searches apart; [isSearchResult] marks the header of search hits.
 */
data class HeaderArchiveItem @JvmOverloads constructor(
    val headerString: String?,
    val hitId: Long,
    val requestId: Long = 0L,
    val isSearchResult: Boolean = false,
    val role: HeaderRole = HeaderRole.Header,
) : PublicationPreviewAdapterItem {

    val headerRole: HeaderRole
        get() = role

    override fun getId(): Long = Objects.hash(hitId, requestId).toLong()
}
