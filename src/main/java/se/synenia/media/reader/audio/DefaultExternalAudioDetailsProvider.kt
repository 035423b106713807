/*
 * Loads an image from a URL through Glide as a bitmap and exposes it as a suspend call.
 * fetchThumbnail starts the request, and SuspendedTarget resumes the waiting coroutine with a copy
 * of the bitmap or with an exception. Cancelling the coroutine clears the Glide request.
 */
package se.synenia.media.reader.audio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.koin.core.annotation.Single

import unnamed.DebugLog
import unnamed.ExternalAudioDetailsProvider

@Single(binds = [ExternalAudioDetailsProvider::class])
class DefaultExternalAudioDetailsProvider(
    private val context: Context
) : ExternalAudioDetailsProvider {

    override suspend fun fetchThumbnail(url: String): Bitmap? {
        // A failed load arrives as an exception, so this path never returns null despite the
        // nullable type.
        return suspendCancellableCoroutine { continuation ->
            val requestManager = Glide.with(context)
            val requestBuilder = requestManager.asBitmap().load(Uri.parse(url))

            val target = SuspendedTarget(requestManager, continuation)

            requestBuilder.into(target)
        }
    }

    class SuspendedTarget(
        private val requestManager: RequestManager,
        private val continuation: CancellableContinuation<Bitmap?>
    ) : CustomTarget<Bitmap>() {
        init {
            // Registered at construction so that a cancelled coroutine stops the pending load for
            // this target.
            continuation.invokeOnCancellation { requestManager.clear(this) }
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmap = resource.run {
                // Returns a mutable copy rather than the delivered resource, using ARGB_8888 when
                // its config is null.
                copy(config ?: Bitmap.Config.ARGB_8888, true)
            }

            continuation.resume(bitmap)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Empty because the request is cleared by the callback invoked on cancellation
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            DebugLog.w("Failed to load external audio art")

            continuation.resumeWithException(
                Exception("Failed to load external audio art")
            )
        }
    }
}
