package se.synenia.media.reader.app.upgrade

import unnamed.KZ0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import unnamed.zf1

/**
 * Cancels the previous upgrade job, waits for it to finish and then runs the given block.
 */
internal class BaseAppUpgradeManagerRequestUpgradeClosure(
    private val activeUpgradeJob: Job?,
    private val block: suspend (CoroutineScope) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (activeUpgradeJob != null) {
                // Joining after cancelling makes the previous job fully finish, including its
                // finally blocks, before the new block starts, so two upgrade runs never overlap.
                activeUpgradeJob.cancel(null)
                activeUpgradeJob.join()
            }
            block(scope)
        } finally {
            // This runs on normal completion, failure and cancellation alike.
            zf1.a.D("AppUpgradeManager")
            KZ0.u()
        }
    }
}
