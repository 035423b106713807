package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import com.google.android.play.core.ktx.AppUpdateResult
import kotlinx.coroutines.flow.FlowCollector
import unnamed.zf1

/**
 * Falls back to "no update available" when the upgrade flow fails.
 */
internal class BaseAppUpgradeManagerStartUpgradeFlowClosure6x2x1 : suspend (FlowCollector<AppUpdateResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<AppUpdateResult>, error: Throwable) {
        zf1.a.D("AppUpgradeManager")
        KZ0.G()
        // Any failure reaches collectors as NotAvailable, and the error itself is not rethrown.
        collector.emit(AppUpdateResult.NotAvailable)
    }
}
