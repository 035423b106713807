package unnamed

/** The app's debug log, for the callers that reach it through this holder's field. */
object AppLogger {
    @JvmField
    val tree = DebugLog
}
