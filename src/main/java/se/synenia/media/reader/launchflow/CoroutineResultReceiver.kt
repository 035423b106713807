/*
 * Bridges an Android ResultReceiver callback to a suspended coroutine. The transformer turns the
 * incoming result code and Bundle into a Result, which resumes the weakly held continuation; if
 * the caller is already gone, the callback does nothing.
 */
package se.synenia.media.reader.launchflow

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import unnamed.LogHolder

class CoroutineResultReceiver<T>(
    continuation: Continuation<T>,
    handler: Handler? = null,
    private val resultTransformer: (resultCode: Int, resultData: Bundle?) -> Result<T>
) : ResultReceiver(handler) {
    // Held weakly so a pending receiver does not keep the suspended caller alive
    private val continuationRef: WeakReference<Continuation<T>> = WeakReference(continuation)

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val cont = continuationRef.get()

        if (cont != null) {
            try {
                cont.resumeWith(resultTransformer(resultCode, resultData))
            } catch (e: Exception) {
                LogHolder.error()
            } finally {
                // Clearing the reference after the first delivery turns later callbacks into
                // no-ops, since a continuation may be resumed only once. This runs even when the
                // transformer or resume throws.
                continuationRef.clear()
            }
        }
    }
}
