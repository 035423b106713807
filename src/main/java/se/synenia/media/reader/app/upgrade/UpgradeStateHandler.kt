/*
 * Reacts to each update state: Available and Downloaded run the caller's callbacks, and InProgress
 * only runs the shared calls. NotAvailable reports Result.NotAvailable through the manager's
 * result flow. Under collectLatest, a newer state cancels a callback that is still running.
 */
package se.synenia.media.reader.app.upgrade

import com.google.android.play.core.ktx.AppUpdateResult
import unnamed.KZ0
import unnamed.zf1

internal class UpgradeStateHandler(
    private val onAvailable: suspend AppUpdateResult.Available.() -> Unit,
    private val onDownloaded: suspend AppUpdateResult.Downloaded.() -> Unit,
    private val manager: BaseAppUpgradeManager
) {
    suspend operator fun invoke(state: AppUpdateResult) {
        when (state) {
            is AppUpdateResult.Available -> {
                zf1.a.D(TAG)
                KZ0.u()
                onAvailable(state)
            }
            is AppUpdateResult.Downloaded -> {
                zf1.a.D(TAG)
                KZ0.u()
                onDownloaded(state)
            }
            is AppUpdateResult.InProgress -> {
                zf1.a.D(TAG)
                KZ0.u()
            }
            AppUpdateResult.NotAvailable -> {
                zf1.a.D(TAG)
                KZ0.u()
                // The suspending emit waits for buffer space, unlike the listener's tryEmit.
                manager.resultFlow.emit(AppUpgradeManager.Result.NotAvailable)
            }
        }
    }
}
