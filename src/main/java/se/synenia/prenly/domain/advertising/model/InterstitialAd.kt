/*
 * Describes one interstitial ad for a title, with its pages, parts and optional portrait and
 * landscape scripts.
 */
package se.synenia.prenly.domain.advertising.model

data class InterstitialAd(
    val id: String,
    val name: String,
    val pages: List<Int>,
    val parts: List<Int>,
    val titleId: Int,
    val scriptPortrait: String?,
    val scriptLandscape: String?
)
