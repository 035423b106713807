package se.synenia.prenly.domain.advertising.model

/**
 * A single placement of an [InterstitialAd].
 *
 * @param ad the ad shown in this slot.
 * @param pageNumber the page of this slot.
 * @param partId the part of this slot.
 */
data class InterstitialAdSlot(
    val ad: InterstitialAd,
    val pageNumber: Int,
    val partId: Int,
)
