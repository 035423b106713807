package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import unnamed.aB
import unnamed.mb0
import unnamed.zf1

/**
 * Cancels the previous upgrade job, waits for it to finish and then runs the given block.
 */
internal class BaseAppUpgradeManagerRequestUpgradeClosure(
    private val activeUpgradeJob: mb0?,
    private val block: suspend (aB) -> Unit
) : suspend (aB) -> Unit {

    override suspend fun invoke(scope: aB) {
        try {
            if (activeUpgradeJob != null) {
                activeUpgradeJob.c(null)
                activeUpgradeJob.D()
            }
            block(scope)
        } finally {
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
