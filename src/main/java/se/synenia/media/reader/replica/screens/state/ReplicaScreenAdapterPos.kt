package se.synenia.media.reader.replica.screens.state

import kotlin.jvm.JvmInline

/**
 * Non-negative adapter position of a Replica item
 */
@JvmInline
value class ReplicaScreenAdapterPos(val value: Int) {
    init {
        // A negative value fails here with IllegalArgumentException.
        require(value >= 0) { "Position cannot be negative" }
    }

    /**
     * Increments Replica item's adapter position by one item
     */
    operator fun inc(): ReplicaScreenAdapterPos {
        // There is no upper bound, so Int.MAX_VALUE overflows to a negative value and fails the
        // init check.
        return ReplicaScreenAdapterPos(value + 1)
    }

    /**
     * Decrements Replica item's adapter position by one item if it is not the first position
     * to avoid negative value of position
     */
    operator fun dec(): ReplicaScreenAdapterPos {
        // Stops at zero, so 3 becomes 2 and 0 stays 0.
        val newPosition = (value - 1).coerceAtLeast(0)
        return ReplicaScreenAdapterPos(newPosition)
    }
}
