package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import com.google.android.play.core.ktx.AppUpdateResult as Mb
import com.google.android.play.core.ktx.AppUpdateResult.NotAvailable as Lb
import kotlinx.coroutines.flow.FlowCollector as RT
import unnamed.zf1

/**
 * Falls back to "no update available" when the upgrade flow fails.
 */
internal class BaseAppUpgradeManagerStartUpgradeFlowClosure6x2x1 : suspend (RT<Mb>, Throwable) -> Unit {

    override suspend fun invoke(collector: RT<Mb>, error: Throwable) {
        zf1.a.D("AppUpgradeManager")
        KZ0.G()
        collector.emit(Lb)
    }
}
