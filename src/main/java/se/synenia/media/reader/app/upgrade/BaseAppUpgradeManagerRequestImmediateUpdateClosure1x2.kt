/*
 * Hands the Available result to the manager's upgradeLauncher through startImmediateUpdate. Only a
 * true return leads to the zf1 and KZ0 calls.
 */
package se.synenia.media.reader.app.upgrade

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.ktx.AppUpdateResult
import unnamed.KZ0
import unnamed.zf1

/**
 * Starts the immediate update flow through the manager's upgrade launcher.
 */
internal class BaseAppUpgradeManagerRequestImmediateUpdateClosure1x2(
    private val manager: BaseAppUpgradeManager
) : suspend (AppUpdateResult.Available) -> Unit {

    override suspend fun invoke(result: AppUpdateResult.Available) {
        val upgradeLauncher: ActivityResultLauncher<IntentSenderRequest> = manager.upgradeLauncher
        val appUpdateOptions = AppUpdateOptions.newBuilder(1).build()
        // A false return ends the function with no further calls and nothing reported to the
        // caller.
        if (result.startImmediateUpdate(upgradeLauncher)) {
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
