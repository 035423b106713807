package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.nullable
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import unnamed.LogHolder

@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor : ReplicaScreenActionProcessor {

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchNextIssue() {
        // Gives up when the state is not loaded or a fetch is already running
        nullable {
            val loadedState = ensureNotNull(loadedStateOrNull)
            if (loadedState.nextPubLoading) return

            LogHolder.logger.log()
            reduceLoadedState { state -> state.copy(nextPubLoading = true) }
            try {
                processFetchIssue(DefaultReplicaScreenActionProcessorProcessFetchNextIssueClosure2x2())
            } finally {
                reduceLoadedState { state -> state.copy(nextPubLoading = false) }
            }
        }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchPreviousIssue() {
        // Gives up when the state is not loaded or a fetch is already running
        nullable {
            val loadedState = ensureNotNull(loadedStateOrNull)
            if (loadedState.prevPubLoading) return

            LogHolder.logger.log()

            reduceLoadedState { state -> state.copy(prevPubLoading = true) }
            try {
                processFetchIssue(DefaultReplicaScreenActionProcessorProcessFetchPreviousIssueClosure2x2())
            } finally {
                reduceLoadedState { state -> state.copy(prevPubLoading = false) }
            }
        }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processRecreation() {
        LogHolder.logger.log()

        reduceLoadedState { it.copy(isRecreating = true) }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.reduceLoadedState(
        reduceLoaded: (ReplicaScreenState.Loaded) -> ReplicaScreenState
    ) {
        // Only a loaded state is reduced; any other state is kept as it is
        reduce {
            val current = state
            if (current is ReplicaScreenState.Loaded) reduceLoaded(current) else current
        }
    }
}
