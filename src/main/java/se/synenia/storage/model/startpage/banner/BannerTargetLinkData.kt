/*
 * Holds a link target's URL, which is null when omitted.
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.Serializable

@Serializable
data class BannerTargetLinkData(
        val url: String? = null
)
