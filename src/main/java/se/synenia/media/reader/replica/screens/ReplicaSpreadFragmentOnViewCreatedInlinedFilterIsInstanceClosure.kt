package se.synenia.media.reader.replica.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.synenia.media.reader.replica.screens.state.ReplicaScreenState

/**
 * A [Flow] that wraps an existing flow and is used to collect only the emitted instances of
 * [ReplicaScreenState.Loaded].
 */
class ReplicaSpreadFragmentOnViewCreatedInlinedFilterIsInstanceClosure(private val sourceFlow: Flow<ReplicaScreenState>) : Flow<ReplicaScreenState.Loaded> {

    override suspend fun collect(collector: FlowCollector<ReplicaScreenState.Loaded>) {
        // Each collection starts a fresh collection of sourceFlow, and the wrapper drops every
        // state that is not Loaded.
        sourceFlow.collect(LoadedStateCollector(collector))
    }
}
