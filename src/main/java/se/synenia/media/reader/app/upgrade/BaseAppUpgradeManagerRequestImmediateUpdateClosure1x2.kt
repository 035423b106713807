package se.synenia.media.reader.app.upgrade

import unnamed.AJ1
import unnamed.Ib
import unnamed.KZ0
import unnamed.S2
import unnamed.ZB1
import unnamed.zf1

/**
 * Starts the immediate update flow through the manager's upgrade launcher.
 */
internal class BaseAppUpgradeManagerRequestImmediateUpdateClosure1x2(
    private val manager: BaseAppUpgradeManager
) : suspend (Ib) -> Unit {

    override suspend fun invoke(result: Ib) {
        val upgradeLauncher: S2 = manager.upgradeLauncher
        val appUpdateOptions = AJ1.a(1).a()
        if ((result.a as ZB1).a(result.b, upgradeLauncher, appUpdateOptions)) {
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
