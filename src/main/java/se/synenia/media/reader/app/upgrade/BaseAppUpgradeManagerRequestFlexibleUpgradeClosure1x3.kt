/*
 * Completes an update for the manager's package through its update service, then suspends until
 * the resulting task settles. Without a service client, a task built by LQ0.y from U70(-9) takes
 * the place of the service call. Both paths share the same waiting code.
 */
package se.synenia.media.reader.app.upgrade

import kotlin.coroutines.intrinsics.intercepted
import android.util.Log
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.BJ1
import unnamed.Cd1
import unnamed.DI1
import unnamed.Ed1
import unnamed.Gb
import unnamed.JF1
import unnamed.Jb
import unnamed.LQ0
import unnamed.U70
import unnamed.X2
import unnamed.ZB1
import unnamed.kY0
import unnamed.op
import unnamed.r
import unnamed.vM
import unnamed.xJ1

/**
 * Completes an already downloaded flexible update and waits for the resulting task.
 */
internal class BaseAppUpgradeManagerRequestFlexibleUpgradeClosure1x3 : suspend (Jb) -> Unit {

    override suspend fun invoke(result: Jb) {
        val appUpdateManager = result.a as ZB1
        val packageName = appUpdateManager.c.packageName
        val updateService: DI1 = appUpdateManager.a
        val serviceClient: BJ1? = updateService.a
        val task: xJ1<*>
        // A null client leaves nothing to post the call to, so the error code -9 is recorded
        // instead.
        if (serviceClient == null) {
            val logger: vM = DI1.e
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", vM.u(logger.b, "onError(%d)", -9))
            }
            task = LQ0.y(U70(-9))
        } else {
            DI1.e.s("completeUpdate(%s)", packageName)
            val taskSource = Cd1<Any?>()
            // Both JF1 calls share taskSource. The inner call holds the service and package name,
            // and the outer call, which is the one posted, holds the client and the inner call.
            val completeUpdate = JF1(updateService, taskSource, taskSource, packageName, 1)
            val serviceCall = JF1(serviceClient, taskSource, taskSource, completeUpdate, 2)
            serviceClient.a().post(serviceCall)
            task = taskSource.a
        }
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val cancellable = op<Any?>(1, continuation.intercepted())
            cancellable.r()
            cancellable.h(r(X2.P, 11))
            // When g() already holds, the coroutine resumes at once, with f() if h() holds and
            // otherwise with e() as the failure. If not, two Gb listeners on Ed1.a resume it
            // later.
            if (task.g()) {
                if (task.h()) {
                    cancellable.resumeWith(kotlin.Result.success(task.f()))
                } else {
                    val error = task.e()
                    cancellable.resumeWith(kotlin.Result.failure(error))
                }
            } else {
                val successListener = Gb(cancellable, 0)
                val mainThreadExecutor: kY0 = Ed1.a
                task.c(mainThreadExecutor, successListener)
                task.b(mainThreadExecutor, Gb(cancellable, 1))
            }
            cancellable.q()
        }
    }
}
