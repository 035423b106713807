/*
 * Collects the manager's result flow, as wrapped by ft with 6. For each result it waits on the
 * lifecycle owner's state before calling resultFlow.b() and then the listener. When
 * n(coroutineContext) on the dispatcher is false and the lifecycle is at STARTED or later,
 * delivery happens inline. Otherwise a ts1 observer holding the delivery block is registered, and
 * the coroutine suspends on op.
 */
package se.synenia.media.reader.app.upgrade

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.Dt
import unnamed.JJ
import unnamed.KZ0
import unnamed.Kl0
import unnamed.Uo0
import unnamed.aB
import unnamed.bv0
import unnamed.ft
import unnamed.g20
import unnamed.kG
import unnamed.op
import unnamed.sl0
import unnamed.ss1
import unnamed.ts1
import unnamed.ul0
import unnamed.wN
import unnamed.y7
import unnamed.zf1

/**
 * Collects upgrade results and hands each one to the listener once the lifecycle is at least started.
 */
internal class BaseAppUpgradeManagerStartUpgradeFlowClosure6x1(
    private val manager: BaseAppUpgradeManager,
    private val resultListener: (AppUpgradeManager.Result) -> Unit
) : suspend (aB) -> Unit {

    override suspend fun invoke(scope: aB) {
        try {
            val resultFlow: bv0 = manager.resultFlow
            ft(resultFlow, 6).collect { result: AppUpgradeManager.Result ->
                val lifecycleOwner: Kl0 = manager.lifecycleOwner
                val lifecycle: ul0 = lifecycleOwner.lifecycle
                val requiredState = sl0.STARTED
                val mainDispatcher: kG = JJ.a
                val dispatcher: g20 = (Uo0.a as g20).f
                val dispatchNeeded = dispatcher.n(coroutineContext)
                // The state is checked inline only when no dispatch is needed. A DESTROYED
                // lifecycle throws Dt at once instead of waiting, and any state that compares
                // below STARTED falls through to the suspending path.
                if (!dispatchNeeded) {
                    if (lifecycle.b() == sl0.DESTROYED) {
                        throw Dt(null, 2)
                    }
                    if (lifecycle.b().compareTo(requiredState) >= 0) {
                        manager.resultFlow.b()
                        resultListener(result)
                        return@collect
                    }
                }
                val deliverResult = {
                    manager.resultFlow.b()
                    resultListener(result)
                }
                // Waits until the lifecycle reaches the required state before delivering
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val cancellable = op<Any?>(1, continuation.intercepted())
                    cancellable.r()
                    val observer = ts1(requiredState, lifecycle, cancellable, deliverResult)
                    // When dispatch is needed, registration is posted to the dispatcher through
                    // ss1; otherwise the observer goes straight to lifecycle.a on the current
                    // thread.
                    if (dispatchNeeded) {
                        dispatcher.i(wN.a, ss1(lifecycle, observer, 1))
                    } else {
                        lifecycle.a(observer)
                    }
                    cancellable.h(y7(15, dispatcher, lifecycle, observer))
                    cancellable.q()
                }
            }
        } finally {
            // This runs whether collection ends normally, by an exception or by cancellation.
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
