package unnamed

/** The player's state and whether the queue has an item after or before the current one */
data class PlayerInfo(
    val state: PlaybackState,
    val hasNextItem: Boolean,
    val hasPreviousItem: Boolean,
) {
    val playbackState: PlaybackState
        get() = state
}
