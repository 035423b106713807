package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.nullable
import java.util.EnumMap
import java.util.HashMap
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.DebugLog
import unnamed.EitherRaise

@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor(
    private val downloadIssue: DownloadIssueUseCase,
) : ReplicaScreenActionProcessor {

    /**
     * @param publicationIdProvider Resolves the identifier of the issue to fetch from the loaded state.
     */
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchIssue(
        publicationIdProvider: suspend (ReplicaScreenState.Loaded) -> IssueIdentifier?
    ) {
        nullable {
            val loaded = loadedStateOrNull.bind()
            if (!loaded.continuousMode) {
                DebugLog.log("Not in continuous mode, skipping issue fetch")
                return
            }
            val targetIdentifier = publicationIdProvider(loaded).bind()
            currentCoroutineContext().ensureActive()
            DebugLog.log("Fetching issue $targetIdentifier")
            downloadIssue(targetIdentifier, loaded.data.contextPublicationId)
                .onRight { publication ->
                    DebugLog.log("Fetched issue $targetIdentifier")
                    val publicationData = buildPublicationData(publication)
                    currentCoroutineContext().ensureActive()
                    reduceLoadedState { state ->
                        processFetchIssueLambda(publication, publicationData, state)
                    }
                }
                .onLeft { error ->
                    process(error, targetIdentifier)
                }
        }
    }

    /**
     * @param publication Associated publication
     * @param publicationData Publication data
     * @return Copy of the replica state with the new publication data stored.
     */
    private fun processFetchIssueLambda(
        publication: Issue,
        publicationData: ReplicaScreenData.PublicationData,
        rep: ReplicaScreenState.Loaded
    ): ReplicaScreenState {
        val data = rep.data
        val publications = HashMap(data.publicationsData)
        publications[publication.identifier] = publicationData

        return rep.copy(data = data.copy(publicationsData = publications))
    }

    // Points every mode at the last item of its list.
    private fun resetPositionsState(rep: ReplicaScreenState.Loaded): ReplicaScreenState {
        DebugLog.log("Resetting positions")
        return rep.copy(positionData =
            ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) {
                ReplicaScreenPositionData(
                    position = ReplicaScreenAdapterPos(
                        rep.data.allItems(it).indices.last
                    ),
                )
            }
        )
    }

    private fun initialLoadedState(
        action: ReplicaScreenAction.Init,
        raise: EitherRaise,
        data: ReplicaScreenData,
        positionData: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        initialValue: Int?,
        initialFlag: Boolean
    ): ReplicaScreenState = raise.initLoadedState(
        data,
        positionData,
        initialValue,
        action.searchBoxes,
        initialFlag,
        action.initArticleId != null || action.initSpreadId != null || action.initPageNumber != null
    )

    private fun firstPagePositionState(
        initialState: ReplicaScreenState.Loaded,
        publicationData: ReplicaScreenData.PublicationData,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(
        positionData = getPositionDataForItemInPageMode(
            initialState,
            publicationData.items(ReplicaScreenMode.Page).first()
        )
    )

    private fun publicationsDataState(
        publicationsData: Map<IssueIdentifier, ReplicaScreenData.PublicationData>,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(
        data = rep.data.copy(publicationsData = publicationsData)
    )

    private fun positionsState(
        positionData: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(positionData = positionData)

}
