package unnamed

import timber.log.Timber

/**
 * The app's debug logging, handed on to Timber. The decompiled call sites lost their message
 * texts and kept only the values they logged; each call logs them at its level, a leading
 * [Throwable] with its stack trace, after the place the call was made from.
 */
object DebugLog {
    @JvmStatic fun log(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun debug(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun d(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun logDebug(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun logArgs(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun logParams(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun logIdentifiers(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun logCall(vararg args: Any?) = logAt(android.util.Log.VERBOSE, args)
    @JvmStatic fun logMessage(vararg args: Any?) = logAt(android.util.Log.DEBUG, args)
    @JvmStatic fun info(vararg args: Any?) = logAt(android.util.Log.INFO, args)
    @JvmStatic fun i(vararg args: Any?) = logAt(android.util.Log.INFO, args)
    @JvmStatic fun logNotificationsDisabled(vararg args: Any?) = logAt(android.util.Log.INFO, args)
    @JvmStatic fun warn(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun w(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun logWarn(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun logWarning(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun logMissing(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun logMissingActivity(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun logInterrupted(vararg args: Any?) = logAt(android.util.Log.WARN, args)
    @JvmStatic fun error(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun e(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logE(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logError(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logException(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logThrowable(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logFailure(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logIoFailure(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logIconFailure(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logReleaseError(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun logStackTrace(vararg args: Any?) = logAt(android.util.Log.ERROR, args)
    @JvmStatic fun printStackTrace(vararg args: Any?) = logAt(android.util.Log.ERROR, args)

    /** Logs [args] at [priority] with the place that called the calling logging function. */
    internal fun logAt(priority: Int, args: Array<out Any?>) {
        val throwable = args.firstOrNull() as? Throwable
        val values = args.drop(if (throwable != null) 1 else 0)
        // [0] is this function, [1] the logging function, [2] its caller
        val callSite = Throwable().stackTrace[2].let { "${it.className}.${it.methodName}:${it.lineNumber}" }
        val text = values.joinToString { if (it is Array<*>) it.contentToString() else it.toString() }
        Timber.log(priority, throwable, if (text.isEmpty()) callSite else "$callSite $text")
    }
}
