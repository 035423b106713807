/*
 * Runs removeAllCookies on a newly started looper thread and blocks the caller for at most 60
 * seconds. The caller's callback is wrapped so that the thread's looper quits once the result
 * arrives.
 */
package se.synenia.media.reader.web

import android.os.Handler
import android.os.HandlerThread
import android.webkit.CookieManager
import android.webkit.ValueCallback
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Clears WebKit cookies with CookieManager on a dedicated handler thread, waiting a limited time for it.
 */
internal class SafeCookieCleaner(
    private val manager: CookieManager,
    private val callback: ValueCallback<Boolean>,
) {

    private val handler: Handler

    private val wrappedCallback: ValueCallback<Boolean>

    private val future: FutureTask<Unit> = FutureTask({ manager.removeAllCookies(wrappedCallback) }, Unit)

    init {
        val thread = HandlerThread("CookieCleaner")
        thread.start()
        val quitSafelyLooper = thread.looper
        handler = Handler(quitSafelyLooper)
        wrappedCallback = ValueCallback({ success: Boolean? ->
            try {
                callback.onReceiveValue(success)
            } finally {
                // quitSafely lets pending messages that are already due run, then ends the thread.
                // In the finally block this also happens when the caller's callback throws.
                this.handler.looper.quitSafely()
            }
        })
    }

    fun run() {
        handler.post(future)
        // Waits only until removeAllCookies returns, not until the callback fires. A timeout
        // throws TimeoutException.
        future.get(60L, TimeUnit.SECONDS)
    }
}
