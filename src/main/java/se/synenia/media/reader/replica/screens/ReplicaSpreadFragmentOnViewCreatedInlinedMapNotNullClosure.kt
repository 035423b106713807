/*
 * Exposes an untyped upstream flow as a Flow of fragment states through a per-collection adapter.
 */
package se.synenia.media.reader.replica.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReplicaSpreadFragmentOnViewCreatedInlinedMapNotNullClosure(private val upstream: Flow<*>,
                                                                 private val fragment: ReplicaSpreadFragment) : Flow<ReplicaSpreadFragment.State>
{
    override suspend fun collect(collector: FlowCollector<ReplicaSpreadFragment.State>) {
        // Every collect starts a new upstream collection whose values pass through the adapter to
        // the collector.
        upstream.collect(ReplicaSpreadFragmentOnViewCreatedInlinedMapNotNullClosure1x2(collector, fragment))
    }
}
