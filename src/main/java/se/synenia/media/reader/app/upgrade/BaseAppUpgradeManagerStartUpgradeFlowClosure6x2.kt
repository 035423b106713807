/*
 * Runs one in-app update check as a suspending block that receives a CoroutineScope. Update states
 * from the manager's AppUpdateManager are conflated, so a slow consumer only ever sees the newest
 * one, and upstream errors go to the catch handler. UpgradeResultTransform maps and forwards
 * states until Downloaded or NotAvailable, and UpgradeStateHandler reacts to each one.
 */
package se.synenia.media.reader.app.upgrade

import com.google.android.play.core.ktx.requestUpdateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformWhile
import unnamed.KZ0
import com.google.android.play.core.ktx.AppUpdateResult
import kotlinx.coroutines.flow.catch
import unnamed.zf1

internal class BaseAppUpgradeManagerStartUpgradeFlowClosure6x2(
    private val manager: BaseAppUpgradeManager,
    private val map: suspend AppUpdateResult.() -> AppUpdateResult,
    private val onAvailable: suspend AppUpdateResult.Available.() -> Unit,
    private val onDownloaded: suspend AppUpdateResult.Downloaded.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = try {
        val updates = manager.appUpdateManager.requestUpdateFlow()
                .buffer(Channel.CONFLATED)
            .catch(BaseAppUpgradeManagerStartUpgradeFlowClosure6x2x1())
        updates
            .transformWhile(UpgradeResultTransform(map)::invoke)
            .collectLatest(UpgradeStateHandler(onAvailable, onDownloaded, manager)::invoke)
    } finally {
        // The finally block runs on normal completion, on failure and on cancellation alike.
        zf1.a.D(TAG)
        KZ0.u()
    }
}
