package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import kotlinx.coroutines.CoroutineScope as aB
import kotlinx.coroutines.Job as mb0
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
                activeUpgradeJob.cancel(null)
                activeUpgradeJob.join()
            }
            block(scope)
        } finally {
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
