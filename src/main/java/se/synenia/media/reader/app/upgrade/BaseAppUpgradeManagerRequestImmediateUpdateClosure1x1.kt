/*
 * Returns every result unchanged, except an Available result whose update info rejects options of
 * type 1; that result becomes NotAvailable.
 */
package se.synenia.media.reader.app.upgrade

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.ktx.AppUpdateResult
import unnamed.KZ0
import unnamed.zf1

/**
 * Treats an available update that does not allow an immediate update as no update.
 */
internal class BaseAppUpgradeManagerRequestImmediateUpdateClosure1x1 : suspend (AppUpdateResult) -> AppUpdateResult {

    override suspend fun invoke(result: AppUpdateResult): AppUpdateResult {
        // A mutable copy lets a single return serve both the kept and the replaced result.
        var upgradeResult = result
        if (upgradeResult is AppUpdateResult.Available) {
            val logger = zf1.a
            logger.D("AppUpgradeManager")
            KZ0.u()
            val updateInfo: AppUpdateInfo = upgradeResult.updateInfo
            if (!updateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(1).build())) {
                logger.D("AppUpgradeManager")
                KZ0.u()
                upgradeResult = AppUpdateResult.NotAvailable
            }
        }
        return upgradeResult
    }
}
