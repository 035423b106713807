package unnamed

/** The app's log for the callers that reach it under this name; each call logs its call site and arguments. */
object LogTree {
    @JvmStatic fun log(vararg args: Any?) = DebugLog.logAt(android.util.Log.DEBUG, args)

    @JvmStatic fun logError(vararg args: Any?) = DebugLog.logAt(android.util.Log.ERROR, args)
}
