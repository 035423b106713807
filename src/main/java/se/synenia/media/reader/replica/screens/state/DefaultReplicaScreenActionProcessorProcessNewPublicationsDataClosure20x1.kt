/*
 * Produces the publications map that remains after an interstitial ad is collapsed. The collapsed
 * item is removed from every mode's list of the action's publication, and all other publications
 * keep their entries.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.prenly.domain.model.IssueIdentifier

internal class DefaultReplicaScreenActionProcessorProcessNewPublicationsDataClosure20x1(
    private val initialState: ReplicaScreenState.Loaded,
    private val action: ReplicaScreenAction.CollapseInterstitialAd,
    private val interstitialItem: InterstitialItem,
) : suspend (CoroutineScope) -> Map<IssueIdentifier, ReplicaScreenData.PublicationData> {

    override suspend fun invoke(
        coroutineScope: CoroutineScope,
    ): Map<IssueIdentifier, ReplicaScreenData.PublicationData> {
        val currentPublicationData: ReplicaScreenData.PublicationData? =
            initialState.getPublicationData(action.publicationId)
        if (currentPublicationData == null) {
            // For an unknown publication id, the existing map is returned as it is.
            return initialState.data.publicationsData
        }
        // Drop the collapsed interstitial from every screen mode
        val itemsByMode =
            currentPublicationData
                .itemsByMode
                .mapValues { entry ->
                    entry.value.filterNot {
                        // Items are compared by id, so every item carrying that id in any mode is
                        // dropped.
                        it.id == interstitialItem.id
                    }
                }
        val newPublicationData = currentPublicationData.copy(itemsByMode = itemsByMode)
        // Copying into a new HashMap leaves the state's map untouched, and put then overwrites
        // only this publication's entry.
        return HashMap(initialState.data.publicationsData).apply {
            put(action.publicationId, newPublicationData)
        }
    }
}
