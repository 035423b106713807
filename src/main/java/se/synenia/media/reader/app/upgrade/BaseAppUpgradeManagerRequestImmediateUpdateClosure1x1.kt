package se.synenia.media.reader.app.upgrade

import com.google.android.play.core.appupdate.AppUpdateInfo as Cb
import com.google.android.play.core.appupdate.AppUpdateOptions as AJ1
import com.google.android.play.core.ktx.AppUpdateResult as Mb
import com.google.android.play.core.ktx.AppUpdateResult.Available as Ib
import com.google.android.play.core.ktx.AppUpdateResult.NotAvailable as Lb
import unnamed.KZ0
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
            val updateInfo: Cb = upgradeResult.updateInfo
            if (!updateInfo.isUpdateTypeAllowed(AJ1.newBuilder(1).build())) {
                logger.D("AppUpgradeManager")
                KZ0.u()
                upgradeResult = Lb
            }
        }
        return upgradeResult
    }
}
