package unnamed

/** The app's log, reached by the callers that log through Timber's tree; they lost what they logged. */
object LogTree {
    @JvmStatic fun log() = DebugLog.logAt(android.util.Log.DEBUG, emptyArray())
    @JvmStatic fun logError() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
}
