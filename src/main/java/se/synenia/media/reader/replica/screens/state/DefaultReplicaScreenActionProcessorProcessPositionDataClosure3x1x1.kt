/*
 * Computes one page item's adapter position in each screen mode, wraps it in
 * ReplicaScreenPositionData and keys it by mode.
 */
package se.synenia.media.reader.replica.screens.state

import java.util.EnumMap
import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.replica.screens.ReplicaPageItem

internal class DefaultReplicaScreenActionProcessorProcessPositionDataClosure3x1x1(
    private val processor: DefaultReplicaScreenActionProcessor,
    private val data: ReplicaScreenData,
    private val pageItem: ReplicaPageItem,
) : suspend (CoroutineScope) -> Map<ReplicaScreenMode, ReplicaScreenPositionData> {

    override suspend fun invoke(
        coroutineScope: CoroutineScope,
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> {
        // Filling from ReplicaScreenMode.entries gives every mode a key, and the EnumMap iterates
        // the modes in declaration order.
        return EnumMap<ReplicaScreenMode, ReplicaScreenPositionData>(ReplicaScreenMode::class.java).also { map ->
            ReplicaScreenMode.entries.forEach { mode ->
                map[mode] =
                    ReplicaScreenPositionData(data.getItemAdapterPositionForAnyMode(mode, pageItem))
            }
        }
    }
}
