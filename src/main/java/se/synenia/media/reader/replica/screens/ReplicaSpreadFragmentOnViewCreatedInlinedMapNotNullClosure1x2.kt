/*
 * Turns each loaded screen state into the spread fragment's State for the publication and replica
 * item named in the fragment's arguments, and emits that to the wrapped collector. The item is
 * looked up for the current screen mode and accepted only as a page or spread item, then paired
 * with the publication's issue and the search boxes for that item. Any other item, including null,
 * is reported to Crashlytics and nothing is emitted for that value.
 */
package se.synenia.media.reader.replica.screens

import kotlinx.coroutines.flow.FlowCollector

import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.reporting.Crashlytics

class ReplicaSpreadFragmentOnViewCreatedInlinedMapNotNullClosure1x2<T>(private val collector: FlowCollector<ReplicaSpreadFragment.State>, private val fragment: ReplicaSpreadFragment) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException for anything but Loaded, so this collector
        // must only receive values already filtered to Loaded, such as those from
        // ReplicaSpreadFragmentOnViewCreatedInlinedFilterIsInstanceClosure.
        val replicaScreenState = (value as ReplicaScreenState.Loaded)
        val publicationData = replicaScreenState.data.publicationsData.getValue(ReplicaSpreadFragment.getArgPublicationId(fragment))

        val replicaItem = publicationData.findReplicaItemById(
            fragment.requireContext().getReplicaScreenMode(),
            ReplicaSpreadFragment.getArgReplicaItemId(fragment),
        )

        val state: ReplicaSpreadFragment.State? = when (replicaItem) {
            is ReplicaPageItem,
            is ReplicaSpreadItem,
            -> {
                ReplicaSpreadFragment.State(
                    replicaItem,
                    publicationData.issue,
                    replicaScreenState.getSearchBoxes(replicaItem)
                )
            }

            else -> {
                Crashlytics.recordException(
                    IllegalArgumentException("Unsupported replica item: $replicaItem")
                )
                null
            }
        }

        if (state != null) {
            collector.emit(state)
        }
    }
}
