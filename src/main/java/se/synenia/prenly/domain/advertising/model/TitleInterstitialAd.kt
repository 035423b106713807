package se.synenia.prenly.domain.advertising.model

/**
 * The interstitial ads configured for one title.
 */
data class TitleInterstitialAd(
    val titleId: Int,
    val interstitialAds: List<InterstitialAd>,
) {
    /**
     * Builds a title with no interstitial ads: an empty list, never null.
     */
    constructor(titleId: Int) : this(titleId, emptyList())
}
