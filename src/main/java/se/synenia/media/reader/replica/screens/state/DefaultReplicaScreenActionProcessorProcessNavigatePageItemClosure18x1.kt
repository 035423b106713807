/*
 * Picks the item to navigate to for a ShowInterstitialAd action from the page-mode items of the
 * loaded state. It prefers the interstitial that matches the action and otherwise takes the first
 * page-mode item. When the page-mode list is empty, it raises through the NullableRaise scope
 * instead of returning.
 */
package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.NullableRaise
import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaItem

internal class DefaultReplicaScreenActionProcessorProcessNavigatePageItemClosure18x1(
    private val scope: NullableRaise,
    private val initialState: ReplicaScreenState.Loaded,
    private val action: ReplicaScreenAction.ShowInterstitialAd,
) : suspend (CoroutineScope) -> ReplicaItem {

    override suspend fun invoke(coroutineScope: CoroutineScope): ReplicaItem {
        val interstitialItem: InterstitialItem? =
            initialState
                .replicaItems(ReplicaScreenMode.Page)
                .filterIsInstance<InterstitialItem>()
                .firstOrNull {
                    // All three values must match, so the same ad id on another page or in another
                    // publication is not chosen.
                    it.publicationId == action.publicationIdentifier
                        && it.adSlot.pageNumber == action.pageNumber
                        && it.adSlot.ad.id == action.interstitialAdId
                }
        if (interstitialItem != null) {
            return interstitialItem
        }
        // No matching interstitial: fall back to the first page-mode item
        val pageItem: ReplicaItem? =
            initialState.replicaItems(ReplicaScreenMode.Page).firstOrNull()

        // An empty page-mode list raises null here, and past this line pageItem is smart-cast to
        // non-null.
        scope.ensureNotNull(pageItem)

        return pageItem
    }
}
