package unnamed

/** The audio service's queue: open with its items and current item, or closed by the user */
sealed interface AudioQueueState {
    data class Open(val items: List<QueueItem>, val currentIndex: Int) : AudioQueueState

    data object Closed : AudioQueueState
}
