/*
 * Interleaves interstitial ads into a list of ad anchors. Each anchor stays in order and is
 * followed by one InterstitialItem per page number that has an ad matching that page and the
 * anchor's part number. The match is decided by the processor's matchesPageAndPart extension.
 */
package se.synenia.media.reader.replica.screens.state

import android.util.SparseIntArray

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaAdAnchor
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.Issue

internal class DefaultReplicaScreenActionProcessorExpandInterstitialAdsClosure2(
    private val thisExpandInterstitialAds: List<ReplicaAdAnchor>,
    private val interstitialAds: List<InterstitialAd>?,
    private val publicationPartNumbersById: SparseIntArray,
    private val processor: DefaultReplicaScreenActionProcessor,
    private val publication: Issue
) : suspend (CoroutineScope) -> List<ReplicaItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ReplicaItem> {
        // A null or empty ad list returns the anchors unchanged and skips the part-number lookup.
        val ads = interstitialAds?.takeIf { it.isNotEmpty() }
            ?: return thisExpandInterstitialAds

        return buildList {
            thisExpandInterstitialAds.forEach { anchor ->
                add(anchor)
                // SparseIntArray's get yields 0 when partId has no entry, so 0 is then the part
                // number that gets matched.
                val partNumber = publicationPartNumbersById[anchor.partId]
                anchor.pageNumbers.mapNotNull { pageNumber ->
                    ads.firstOrNull { ad -> with(processor) { ad.matchesPageAndPart(pageNumber, partNumber) } }
                        ?.let { ad ->
                            InterstitialAdSlot(ad = ad, pageNumber = pageNumber, partId = anchor.partId)
                        }
                }.forEach { adSlot ->
                    add(InterstitialItem(publicationId = publication.identifier, adSlot = adSlot))
                }
            }
        }
    }
}
