package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.nullable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import unnamed.LogHolder

/**
 * Default implementation of the ReplicaScreenActionProcessor responsible for processing a [ReplicaScreenAction] and
 * post the resulting values, via the provided [SimpleSyntax], to the ViewModel. This is where we "execute" the
 * different actions and "re-post" (reduce) the behaviour in / to the **state**.
 */
@Scope(ReplicaViewModel::class)
@Scoped
@Suppress("TooManyFunctions")
class DefaultReplicaScreenActionProcessor : ReplicaScreenActionProcessor {

    // Stops silently when there is no loaded state or no publication data for the requested identifier
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowReplicaIssue,
    ) {
        nullable {
            val loadedState = ensureNotNull(loadedStateOrNull)
            LogHolder.LOG.debug("Processing ${ReplicaScreenAction.ShowReplicaIssue::class.java.simpleName} $action")
            val publicationData: ReplicaScreenData.PublicationData =
                ensureNotNull(loadedState.getPublicationData(action.publicationIdentifier))
            reduceLoadedState { loaded ->
                loaded.showReplicaIssue(publicationData)
            }
        }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.UpdateArticleId,
    ) {
        nullable {
            val loadedState = loadedStateOrNull.bind()
            LogHolder.LOG.debug("Processing ${ReplicaScreenAction.UpdateArticleId::class.java.simpleName} $action")
            // Find a value for a potential new page position in the pager matching article id
            val newPageItemPosition = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNewPageItemPositionClosure12x1(
                    this,
                    loadedState,
                    action,
                    this@DefaultReplicaScreenActionProcessor,
                ),
            )
            // Reduce state using newPageItemPosition and the passed in articleId in this instance
            reduceLoadedState { loaded ->
                loaded.withArticleIdAndPositions(action, newPageItemPosition)
            }
            // Post side effect telling the UI that the article was updated
            postSideEffect(ReplicaScreenSideEffect.OnArticleUpdated)
        }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowReplicaSpread,
    ) {
        nullable {
            val loadedState = loadedStateOrNull.bind()
            LogHolder.LOG.debug(
                "Processing ${ReplicaScreenAction.ShowReplicaSpread::class.java.simpleName} with spreadId ${action.spreadId}: $action",
            )
            // Find a value for a potential new page position in the pager matching this spread
            val newPageItemPosition = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNavigateToPageItemPositionClosure14x1(
                    this,
                    loadedState,
                    this@DefaultReplicaScreenActionProcessor,
                    action,
                ),
            )
            // Reduce state using newPageItemPosition
            reduceLoadedState { loaded ->
                loaded.withAdjustedPositions(newPageItemPosition)
            }
        }
    }
}
