package unnamed

/** What the audio player is doing, as the app's screens see it */
enum class PlaybackState(val active: Boolean) {
    Stopped(false),
    Loading(true),
    Playing(true),
    Paused(true),
    Error(false),

    /** Stopped and the player closed by the user */
    Closed(false),
}
