package unnamed

import io.reactivex.rxjava3.core.Observable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.rx3.awaitFirst

/** Kotlin's coroutine intrinsics and kotlinx-coroutines-rx3's awaiting under a shrunk name. */
object eF {
    /** The continuation through its dispatcher. */
    @JvmStatic fun <T> C(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

    /** Suspends until [observable] emits its first value. */
    @JvmStatic suspend fun <T : Any> n(observable: Observable<T>): T = observable.awaitFirst()
}
