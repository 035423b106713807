/*
 * Runs a suspend block in a new coroutine once a Lifecycle reaches a given state, and cancels it
 * when the lifecycle moves down from that state. Every variant ends in
 * Lifecycle.whileStateAtLeast; the other forms only choose the parent scope and the state.
 */
package se.synenia.media.reader.base.generic.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The receiver scope is the parent, so cancelling it also cancels the wait and the block.
 */
inline fun CoroutineScope.launchWhileLifecycleCreated(
    lifecycle: Lifecycle,
    noinline block: suspend CoroutineScope.() -> Unit,
): Job = lifecycle.whileCreated(this, block)

inline fun CoroutineScope.launchWhileLifecycleResumed(
    lifecycle: Lifecycle,
    noinline block: suspend CoroutineScope.() -> Unit,
): Job = lifecycle.whileResumed(this, block)

inline fun CoroutineScope.launchWhileLifecycleStarted(
    lifecycle: Lifecycle,
    noinline block: suspend CoroutineScope.() -> Unit,
): Job = lifecycle.whileStarted(this, block)

inline fun CoroutineScope.launchWhileLifecycleStateAtLeast(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    noinline block: suspend CoroutineScope.() -> Unit,
): Job = lifecycle.whileStateAtLeast(state, this, block)

/**
 * Defaults to the lifecycle's coroutineScope as the parent.
 */
fun Lifecycle.whileCreated(
    parentScope: CoroutineScope = this.coroutineScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return whileStateAtLeast(Lifecycle.State.CREATED, parentScope, block)
}

fun Lifecycle.whileResumed(
    parentScope: CoroutineScope = this.coroutineScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return whileStateAtLeast(Lifecycle.State.RESUMED, parentScope, block)
}

fun Lifecycle.whileStarted(
    parentScope: CoroutineScope = this.coroutineScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return whileStateAtLeast(Lifecycle.State.STARTED, parentScope, block)
}

fun Lifecycle.whileStateAtLeast(
    state: Lifecycle.State,
    parentScope: CoroutineScope = this.coroutineScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // The returned Job is this launched coroutine; cancelling it stops the wait or the running
    // block.
    return parentScope.launch {
        // The observer gets this coroutine's scope, not parentScope, so a move down from the state
        // cancels only this job; use removes the observer when the block ends, fails or is
        // cancelled.
        WaitForLifecycleStateObserver(this, this@whileStateAtLeast, state).use {
            it.waitForState()
            // Runs once per launch: after a cancel on the way down, it is not started again when
            // the state returns.
            block()
        }
    }
}

fun LifecycleOwner.whileCreated(
    parentScope: CoroutineScope = this.lifecycleScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycle.whileCreated(parentScope, block)
}

fun LifecycleOwner.whileResumed(
    parentScope: CoroutineScope = this.lifecycleScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycle.whileResumed(parentScope, block)
}

fun LifecycleOwner.whileStarted(
    parentScope: CoroutineScope = this.lifecycleScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycle.whileStarted(parentScope, block)
}

fun LifecycleOwner.whileStateAtLeast(
    state: Lifecycle.State,
    parentScope: CoroutineScope = this.lifecycleScope,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycle.whileStateAtLeast(state, parentScope, block)
}
