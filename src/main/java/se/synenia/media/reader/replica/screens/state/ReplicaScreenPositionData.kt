/*
 * Pairs the current replica adapter position, 0 by default, with an optional previous position
 * that is null by default.
 */
package se.synenia.media.reader.replica.screens.state

data class ReplicaScreenPositionData(
    val position: ReplicaScreenAdapterPos = ReplicaScreenAdapterPos(0),
    val prevPosition: ReplicaScreenAdapterPos? = null,
)
