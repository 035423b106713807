package unnamed

import timber.log.Timber

/** Holds the app's [Logger] for the callers that reach it through a field. */
object LogHolder {
    @JvmField
    val logger = Logger

    /** The debug log, for the callers that reach it through a field. */
    @JvmField
    val log = DebugLog

    /** Timber's tree of all planted trees, for callers that tag what they log. */
    @JvmField
    val debugLog = Timber.Forest

    // The call sites lost what they logged; each logs the place it was called from.
    @JvmStatic fun prepareLog() = DebugLog.logAt(android.util.Log.DEBUG, emptyArray())
    @JvmStatic fun flushLog() = DebugLog.logAt(android.util.Log.WARN, emptyArray())
    @JvmStatic fun logError() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun logFailure() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun reportError() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun report() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun logException() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun debug(vararg args: Any?) = DebugLog.logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun warn(vararg args: Any?) = DebugLog.logAt(android.util.Log.WARN, args)
    @JvmStatic fun error(vararg args: Any?) = DebugLog.logAt(android.util.Log.ERROR, args)
    @JvmStatic fun reportFailure() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
    @JvmStatic fun debug() = DebugLog.logAt(android.util.Log.DEBUG, emptyArray())
    @JvmStatic fun warn() = DebugLog.logAt(android.util.Log.WARN, emptyArray())
    @JvmStatic fun error() = DebugLog.logAt(android.util.Log.ERROR, emptyArray())
}
