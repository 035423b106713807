/*
 * Hosts the replica screen state by creating a Koin scope tied to this ViewModel and taking the
 * container host and action processor from it. When the container still reports Loading,
 * construction sends one Init action built from saved state, falling back to Params. It then
 * watches Loaded states and writes the current page position back into the SavedStateHandle, so a
 * recreated screen resumes there. Actions go straight to the processor, and state and side effects
 * are read from the container. The scope is closed when the ViewModel is cleared.
 */
package se.synenia.media.reader.replica.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Scope
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction
import se.synenia.media.reader.replica.screens.state.ReplicaScreenActionProcessor
import se.synenia.media.reader.replica.screens.state.ReplicaScreenMode
import se.synenia.media.reader.replica.screens.state.ReplicaScreenSideEffect
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.prenly.domain.model.IssueIdentifier

@KoinViewModel
@Scope(ReplicaActivity::class)
class ReplicaViewModel(
        savedStateHandle: SavedStateHandle,
        analyticsContextProvider: AnalyticContextProvider,
        @InjectedParam params: Params,
) : ViewModel(), KoinScopeComponent {
    /**
     * The analytics provider is declared in the new scope so that definitions resolved from it can
     * obtain the provider.
     */
    override val scope = createScope(this).also {
        it.declare(analyticsContextProvider)
    }

    /**
     * These must stay below the scope declaration and above the init block, because property
     * initializers and init run in source order.
     */
    private val containerHost: ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect> = scope.get()
    private val stateProcessor: ReplicaScreenActionProcessor = scope.get()

    init {
        // Init is sent only while the container is still in Loading; any other state skips it.
        if (containerHost.container.stateFlow.value == ReplicaScreenState.Loading) {
            sendAction(
                ReplicaScreenAction.Init(
                    contextIssueIdentifier = params.contextIssueIdentifier,
                    issueIdentifier = savedStateHandle.get<IssueIdentifier>(STATE_ISSUE_ID) ?: params.issueIdentifier,
                    searchBoxes = params.searchBoxes,
                    initSpreadId = savedStateHandle.get<Long>(STATE_SPREAD_ID) ?: params.spreadId,
                    initPageNumber = savedStateHandle.get<Int>(STATE_PAGE_NUMBER) ?: params.pageNumber,
                    initDestination = params.destination,
                    // if first_time is stored in the bundle, it is a recreation and we should not scroll
                    firstTime = savedStateHandle.get<Boolean>(STATE_FIRST_TIME) ?: true,
                )
            )
            // Written after Init is sent, so this launch still passes true; a recreation reads
            // false.
            savedStateHandle[STATE_FIRST_TIME] = false
        }

        // Saved keys take precedence over Params in Init, so after a recreation, page 5 of the
        // last spread overrides the original pageNumber.
        state.filterIsInstance<ReplicaScreenState.Loaded>()
            .onEach {
                val item = it.currentReplicaItem(ReplicaScreenMode.Page)
                // Items of any other type leave the saved position unchanged.
                if (item is ReplicaPageItem) {
                    savedStateHandle[STATE_ISSUE_ID] = item.publicationId
                    savedStateHandle[STATE_PAGE_NUMBER] = item.page.pageNumber
                    savedStateHandle[STATE_SPREAD_ID] = item.spread.id
                }
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope releases everything resolved from it together with this ViewModel.
        scope.close()
    }

    val sideEffect: Flow<ReplicaScreenSideEffect>
        get() = containerHost.container.sideEffectFlow

    val state: StateFlow<ReplicaScreenState>
        get() = containerHost.container.stateFlow

    fun sendAction(action: ReplicaScreenAction) {
        stateProcessor.invoke(action)
    }


    /**
     * Saved state overrides issueIdentifier, spreadId and pageNumber; the other fields always come
     * from here.
     */
    data class Params(
            val contextIssueIdentifier: IssueIdentifier,
            val issueIdentifier: IssueIdentifier,
            val searchBoxes: ReplicaSearchBoxes? = null,
            val spreadId: Long? = null,
            val pageNumber: Int? = null,
            val destination: ReplicaSubDestination? = null
    )

    companion object {
        private const val STATE_FIRST_TIME = "first_time"
        private const val STATE_ISSUE_ID = "issue_id"
        private const val STATE_SPREAD_ID = "spread_id"
        private const val STATE_PAGE_NUMBER = "page_number"
    }
}
