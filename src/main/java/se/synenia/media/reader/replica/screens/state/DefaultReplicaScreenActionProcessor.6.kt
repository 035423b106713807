package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.nullable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import timber.log.Timber

@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor : ReplicaScreenActionProcessor {

    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.OnPageSelected
    ) {
        nullable {
            val loaded = ensureNotNull(loadedStateOrNull)
            val replicaItems = loaded.replicaItems(action.currentScreenMode)
            val item = ensureNotNull(replicaItems.getOrNull(action.itemPosition))
            val positionData = loaded.adapterPositionData(action.currentScreenMode)

            // Set last read page.
            updateLastRead(item.publicationId)
            // Fetch next or previous page data, if necessary
            if (
                action.itemPosition >= replicaItems.size - 3 &&
                (action.itemPosition == replicaItems.size - 1 ||
                    positionData.position.value < replicaItems.size - 3)
            ) {
                invoke(ReplicaScreenAction.FetchNext)
            } else if (
                action.itemPosition <= 2 &&
                (action.itemPosition == 0 || positionData.position.value > 2)
            ) {
                invoke(ReplicaScreenAction.FetchPrevious)
            }
            coroutineContext.ensureActive()
            reduceLoadedState { state ->
                reducePageSelected(action, positionData, item, state)
            }
            val loadedState = ensureNotNull(loadedStateOrNull)
            sendAnalyticsPageOrSpreadChangedEvent(loadedState, action.currentScreenMode)
            reduceLoadedState { it }

            // Prioritize downloading of the content now shown in spread mode
            val currentState = ensureNotNull(loadedStateOrNull)
            when (val spreadItem = currentState.currentReplicaItem(ReplicaScreenMode.Spread)) {
                is ReplicaPageItem -> IssueDownloadService.prioritizeReplicaSpread(
                    spreadItem.publicationId,
                    spreadItem.spread.id
                )
                is ReplicaSpreadItem -> IssueDownloadService.prioritizeReplicaSpread(
                    spreadItem.publicationId,
                    spreadItem.spread.id
                )
                is ReplicaAttachmentItem -> {
                    val checksums = sequence(DefaultReplicaScreenActionProcessorProcessChecksumsClosure6x1(spreadItem))
                        .filterNotNull()
                        .toList()
                    IssueDownloadService.prioritizeIssueMedia(spreadItem.publicationId, checksums)
                }
                is InterstitialItem -> {}
            }
        }
    }

    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.OnPageStateIdle
    ) {
        loadedStateOrNull?.let { loaded ->
            val positionData = loaded.adapterPositionData(
                action.currentScreenMode
            )
            Timber.d("$positionData")
            // Only reduce when the adapter position has changed.
            if (positionData.position != positionData.prevPosition) {
                reduceLoadedState { state -> state }
            }
        }
    }

    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowInterstitialAd
    ) {
        nullable {
            val loaded = ensureNotNull(loadedStateOrNull)
            val navigatePageItem = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNavigatePageItemClosure18x1(this, loaded, action)
            )
            val positionData = getPositionDataForItemInPageMode(loaded, navigatePageItem)
            reduceLoadedState { state ->
                state.copy(positionData = positionData)
            }
        }
    }
}
