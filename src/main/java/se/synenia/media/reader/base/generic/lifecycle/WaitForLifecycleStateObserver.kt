package se.synenia.media.reader.base.generic.lifecycle

import java.util.concurrent.atomic.AtomicReference

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until the lifecycle reaches the given state and cancels the scope when the
 * lifecycle moves down from that state again.
 */
internal class WaitForLifecycleStateObserver(
    private val scope: CoroutineScope,
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State,
) : LifecycleEventObserver, AutoCloseable {
    /**
     * Holds at most one waiter. getAndSet hands each stored continuation to a single resume,
     * cancel or replacement.
     */
    private val waitingContinuation: AtomicReference<CancellableContinuation<Unit>?> = AtomicReference(null)

    init {
        // Registration replays the events up to the current state. No waiter is stored yet, so
        // those events are dropped, which is why waitForState checks currentState first.
        lifecycle.addObserver(this)
    }

    private inline fun consumeWaitingContinuation(
        replacement: CancellableContinuation<Unit>? = null,
        block: (CancellableContinuation<Unit>) -> Unit,
    ) {
        waitingContinuation.getAndSet(replacement)?.let { continuation ->
            if (continuation.isActive) {
                block(continuation)
            }
        }
    }

    override fun close() {
        // Observers must be removed on the main thread. Post the removal when close runs
        // elsewhere, such as from a cancellation handler.
        if (Dispatchers.Main.immediate.isDispatchNeeded(EmptyCoroutineContext)) {
            Dispatchers.Main.immediate.dispatch(EmptyCoroutineContext) { lifecycle.removeObserver(this) }
        } else {
            lifecycle.removeObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // upTo is the event entering state, for example ON_START for STARTED. downFrom is the
            // event leaving it, for example ON_STOP.
            Lifecycle.Event.upTo(state) -> {
                consumeWaitingContinuation {
                    it.resume(Unit)
                }
            }
            Lifecycle.Event.downFrom(state) -> {
                consumeWaitingContinuation {
                    it.cancel()
                }
                // Cancels the whole scope, so work started after the wait also stops once the
                // lifecycle drops below state.
                scope.cancel()
            }
            else -> {
                /* WaitForStateObserver will not wait if state larger than target state is run.
                 * Even if the state is larger it still has passed lower level state which is
                 * handled above.
                 */
            }
        }
    }

    suspend fun waitForState() {
        if (lifecycle.currentState.isAtLeast(state)) {
            return
        }
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            continuation.invokeOnCancellation {
                // Stops observing when the waiting coroutine is cancelled.
                close()
            }
            // We only wait for one state event.
            // Cancel any we already waiting for state event and replace by this one.
            waitingContinuation.getAndSet(continuation)?.let { previous ->
                if (previous.isActive) {
                    previous.cancel()
                }
            }
            // Will not resume immediately if state is less than the waiting for state.
            // Resumes when event is received.
        }
    }
}
