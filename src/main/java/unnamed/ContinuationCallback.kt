package unnamed

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Shrunk observer class of the compiled code, one case a caller. Case 5 (the title picker): waits
 * for a Completable as kotlinx-coroutines-rx3's `Completable.await()` does: resumes [continuation]
 * when it completes, with its error when it fails, and disposes of it when the coroutine is cancelled.
 */
class ContinuationCallback(private val continuation: CancellableContinuation<Unit>, private val caseId: Int) :
    CompletableObserver {

    init {
        require(caseId == 5) { "unknown case $caseId" }
    }

    override fun onSubscribe(d: Disposable) {
        continuation.invokeOnCancellation { d.dispose() }
    }

    override fun onComplete() {
        continuation.resume(Unit)
    }

    override fun onError(e: Throwable) {
        continuation.resumeWithException(e)
    }
}
