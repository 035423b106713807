package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import unnamed.Lb
import unnamed.Mb
import unnamed.RT
import unnamed.zf1

/**
 * Falls back to "no update available" when the upgrade flow fails.
 */
internal class BaseAppUpgradeManagerStartUpgradeFlowClosure6x2x1 : suspend (RT<Mb>, Throwable) -> Unit {

    override suspend fun invoke(collector: RT<Mb>, error: Throwable) {
        zf1.a.D("AppUpgradeManager")
        KZ0.G()
        collector.emit(Lb.a)
    }
}
