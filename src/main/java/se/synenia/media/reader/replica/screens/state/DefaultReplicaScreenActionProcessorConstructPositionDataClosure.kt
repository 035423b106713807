/*
 * Builds default ReplicaScreenPositionData for any screen mode and ignores the mode argument.
 */
package se.synenia.media.reader.replica.screens.state

object DefaultReplicaScreenActionProcessorConstructPositionDataClosure : (ReplicaScreenMode) -> ReplicaScreenPositionData {
    override fun invoke(mode: ReplicaScreenMode): ReplicaScreenPositionData =
        ReplicaScreenPositionData()
}
