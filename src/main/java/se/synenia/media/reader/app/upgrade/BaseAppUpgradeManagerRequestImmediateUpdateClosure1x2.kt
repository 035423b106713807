package se.synenia.media.reader.app.upgrade

import androidx.activity.result.ActivityResultLauncher as S2
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateOptions as AJ1
import com.google.android.play.core.ktx.AppUpdateResult.Available as Ib
import unnamed.KZ0
import unnamed.zf1

/**
 * Starts the immediate update flow through the manager's upgrade launcher.
 */
internal class BaseAppUpgradeManagerRequestImmediateUpdateClosure1x2(
    private val manager: BaseAppUpgradeManager
) : suspend (Ib) -> Unit {

    override suspend fun invoke(result: Ib) {
        val upgradeLauncher: S2<IntentSenderRequest> = manager.upgradeLauncher
        val appUpdateOptions = AJ1.newBuilder(1).build()
        if (result.startImmediateUpdate(upgradeLauncher)) {
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
