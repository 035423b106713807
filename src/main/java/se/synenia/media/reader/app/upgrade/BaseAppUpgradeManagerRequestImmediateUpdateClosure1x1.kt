package se.synenia.media.reader.app.upgrade

import unnamed.AJ1
import unnamed.Cb
import unnamed.Ib
import unnamed.KZ0
import unnamed.Lb
import unnamed.Mb
import unnamed.zf1

/**
 * Treats an available update that does not allow an immediate update as no update.
 */
internal class BaseAppUpgradeManagerRequestImmediateUpdateClosure1x1 : suspend (Mb) -> Mb {

    override suspend fun invoke(result: Mb): Mb {
        var upgradeResult = result
        if (upgradeResult is Ib) {
            val logger = zf1.a
            logger.D("AppUpgradeManager")
            KZ0.u()
            val updateInfo: Cb = upgradeResult.b
            if (updateInfo.a(AJ1.a(1).a()) == null) {
                logger.D("AppUpgradeManager")
                KZ0.u()
                upgradeResult = Lb.a
            }
        }
        return upgradeResult
    }
}
