package se.synenia.media.reader.replica.screens

import kotlinx.coroutines.flow.FlowCollector

import se.synenia.media.reader.replica.screens.state.ReplicaScreenState

/**
 * A [FlowCollector] that wraps and existing collector, and passes only emited instances of
 * [ReplicaScreenState.Loaded] along to the wraaped collector.
 */
class LoadedStateCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is ReplicaScreenState.Loaded) {
            // Values of any other type, including null, are dropped without reaching the wrapped
            // collector.
            collector.emit(value as T)
        }
    }
}
