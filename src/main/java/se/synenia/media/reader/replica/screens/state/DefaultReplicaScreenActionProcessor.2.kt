package se.synenia.media.reader.replica.screens.state

import android.util.SparseIntArray
import arrow.core.raise.nullable
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import unnamed.CrashReporter
import unnamed.DebugLog
import unnamed.ErrorRaise

@Scope(ReplicaViewModel::class)
@Scoped
internal class DefaultReplicaScreenActionProcessor(private val crashlytics: CrashReporter) :
    ReplicaScreenActionProcessor {

    private fun ReplicaScreenPositionData.getForPosition(
        newPosition: ReplicaScreenAdapterPos
    ): ReplicaScreenPositionData =
        if (position != newPosition) {
            copy(
                position = newPosition,
                previousPosition = position
            )
        } else {
            this
        }

    private fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.getLoadedStateOrNull() =
        this.state as? ReplicaScreenState.Loaded

    fun getPositionDataForItemInPageMode(
        state: ReplicaScreenState.Loaded,
        pageModeItem: ReplicaItem
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> =
        ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) { mode ->
            state.data.getItemAdapterPositionForAnyMode(
                screenMode = mode,
                inPageModeItem = pageModeItem
            ).let { newItemPosition ->
                state.adapterPositionData(mode).getForPosition(newPosition = newItemPosition)
            }
        }

    private fun ErrorRaise.initLoadedState(
        replicaScreenData: ReplicaScreenData,
        newPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        articleId: Int?,
        replicaSearchBoxes: ReplicaSearchBoxes,
        continuousModeEnabled: Boolean,
        forcePageChangedAnalytics: Boolean,
        appSharingEnabled: Boolean = Preferences.isSharingEnabled()
    ): ReplicaScreenState.Loaded {
        val loadedState = ReplicaScreenState.Loaded(
            data = replicaScreenData,
            positionData = newPageItemPosition,
            articleId = articleId,
            replicaSearchBoxes = replicaSearchBoxes,
            forcePageChangedAnalytics = forcePageChangedAnalytics,
            appSharingEnabled = appSharingEnabled,
            continuousModeEnabled = continuousModeEnabled
        )

        ReplicaScreenMode.entries.forEach { screenMode ->
            if (loadedState.replicaItems(screenMode).isEmpty()) {
                val issuesData = replicaScreenData.publicationsData.values

                val errorMessage = issuesData.joinToString(
                    separator = "\n",
                    prefix = "Replica screen doesn't have any items for the `$screenMode` " +
                            "screen mode. Issues data:\n",
                ) {
                    val spreadsCount = it.issue.replicaSpreads.size
                    val pagesCount = it.issue.replicaSpreads.sumOf { spread -> spread.pages.size }
                    "`${it.issue.identifier}`. Spreads count: $spreadsCount. Pages count: $pagesCount"
                }

                DebugLog.log("$errorMessage")
                crashlytics.log("${this::class.java.name}: $errorMessage")
                raise(DownloadIssueUseCase.Error.Fail)
            }
        }

        return loadedState
    }

    private suspend fun process(
        syntax: SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>,
        action: ReplicaScreenAction.CollapseInterstitialAd
    ) {
        nullable {
            val loadedState = syntax.getLoadedStateOrNull().bind()
            val item = InterstitialItem(action.publicationId, action.adSlot)

            val newPublicationsData = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNewPublicationsDataClosure20x1(
                    loadedState,
                    action,
                    item
                )
            )

            syntax.reduceLoadedState {
                withNewPublicationsData(newPublicationsData)
            }
        }
    }

    // Part numbers are 1-based positions of the parts within the issue.
    private fun Issue.mapPartNumbersById(): SparseIntArray = SparseIntArray().apply {
        parts.forEachIndexed { index, part ->
            put(part.partId, index + 1)
        }
    }

    // An ad without any parts applies to every part.
    fun InterstitialAd.matchesPageAndPart(
        pageNumber: Int,
        partNumber: Int?
    ) = pages.contains(pageNumber) && (parts.isEmpty() || parts.contains(partNumber))

    companion object {
        internal fun loadingState(@Suppress("unused") context: SimpleContext<ReplicaScreenState>) =
            ReplicaScreenState.Loading

        private fun selectPageState(
            processor: DefaultReplicaScreenActionProcessor,
            action: ReplicaScreenAction.OnPageSelected,
            initialPositionData: ReplicaScreenPositionData,
            initialReplicaItem: ReplicaItem,
            state: ReplicaScreenState.Loaded
        ) = state.copy(
            positionData = ReplicaScreenMode.entries.associateWithTo(
                EnumMap(ReplicaScreenMode::class.java)
            ) { screenMode ->
                when (screenMode) {
                    action.currentScreenMode -> with(processor) {
                        initialPositionData.getForPosition(ReplicaScreenAdapterPos(action.itemPosition))
                    }

                    else -> {
                        state.data.getItemAdapterPositionForAnyMode(
                            screenMode = screenMode,
                            inPageModeItem = initialReplicaItem
                        ).let { newPosition ->
                            with(processor) {
                                state.adapterPositionData(screenMode)
                                    .getForPosition(newPosition = newPosition)
                            }
                        }
                    }
                }
            }
        )

        private fun navigateToPageState(
            navigateToPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
            state: ReplicaScreenState.Loaded
        ) = state.copy(positionData = navigateToPageItemPosition)

        private fun clearLoadedFlags(
            state: ReplicaScreenState.Loaded
        ) = state.copy(forcePageChangedAnalytics = false)

        private fun InsertIssue.thumbnailId(): String =
            thumbnail!!.id

        private fun resetPositionsState(
            processor: DefaultReplicaScreenActionProcessor,
            initialState: ReplicaScreenState.Loaded,
            state: ReplicaScreenState.Loaded,
        ) = state.copy(
            positionData = ReplicaScreenMode.entries.associateWithTo(
                EnumMap(ReplicaScreenMode::class.java)
            ) { screenMode ->
                with(processor) {
                    initialState.adapterPositionData(mode = screenMode).let { screenPositionData ->
                        screenPositionData.copy(
                            previousPosition = screenPositionData.position
                        )
                    }
                }
            }
        )

        private fun applyArticleIdAndPositions(
            action: ReplicaScreenAction.UpdateArticleId,
            newPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
            state: ReplicaScreenState.Loaded,
        ) = state.copy(
            articleId = action.articleId,
            positionData = newPageItemPosition
        )
    }
}
