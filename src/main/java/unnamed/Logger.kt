package unnamed

import timber.log.Timber

/**
 * The app's logging, handed on to Timber. The decompiled call sites lost their messages, so each
 * call logs the place it was made from.
 */
object Logger {
    /** The debug log, for the callers that reach it through this field. */
    val tree = DebugLog

    fun log() = Timber.d(callSite())

    fun info() = Timber.i(callSite())

    fun error() = Timber.e(callSite())

    fun warn() = Timber.w(callSite())

    fun logError() = Timber.e(callSite())

    fun e() = Timber.e(callSite())

    fun debug() = Timber.d(callSite())

    /** A state the code does not expect (e.g. a click on an item no longer listed). */
    fun unexpected() = Timber.w(callSite())

    fun failure() = Timber.e(callSite())

    fun log(message: String, throwable: Throwable) = Timber.d(throwable, message)

    fun log(message: String) = Timber.d(message)

    fun error(message: String) = Timber.e(message)

    fun d(tag: String, message: String, throwable: Throwable) = Timber.tag(tag).d(throwable, message)

    fun d(tag: String, throwable: Throwable) = Timber.tag(tag).d(throwable)

    /** An error that is of no consequence, such as a dropped connection. */
    fun logIgnored() = Timber.i(callSite())

    /** An error that nothing handles. */
    fun logUnhandled() = Timber.e(callSite())

    // [0] is this function, [1] the logging function, [2] its caller
    private fun callSite(): String =
        Throwable().stackTrace[2].let { "${it.className}.${it.methodName}:${it.lineNumber}" }
}
