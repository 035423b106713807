/*
 * Runs Play in-app updates for a lifecycle owner through the Play Core AppUpdateManager. Each
 * request launches one job in the given scope, which is the owner's lifecycleScope by default.
 * That job runs two child coroutines. One collects resultFlow and hands each result to the
 * caller's listener. The other is given the map, onAvailable and onDownloaded steps. Subclasses
 * supply resultFlow and upgradeLauncher, and stateStorage remembers whether a flexible update has
 * already been offered.
 */
package se.synenia.media.reader.app.upgrade

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.clientVersionStalenessDays
import androidx.lifecycle.LifecycleOwner
import unnamed.DebugLog
import unnamed.LogHolder

abstract class BaseAppUpgradeManager(
        internal val appUpdateManager: AppUpdateManager,
        internal val lifecycleOwner: LifecycleOwner,
        internal val stateStorage: AppUpgradeStateStorage,
        private val coroutineScope: CoroutineScope = lifecycleOwner.lifecycleScope,
) : AppUpgradeManager {

    /**
     * Results from the update flow arrive here and are passed on by the collector in
     * startUpgradeFlow.
     */
    abstract val resultFlow: MutableSharedFlow<AppUpgradeManager.Result>
    abstract val upgradeLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Job of the latest request, replaced by each requestUpgrade call and cleared by cancel.
     */
    private var upgradeJob: Job? = null

    override fun cancel() {
        // Cancelling this job also cancels the resultFlow collector, so the listener gets no more
        // results after this call.
        upgradeJob?.cancel()
        upgradeJob = null
    }

    override fun requestFlexibleUpgrade(listener: (AppUpgradeManager.Result) -> Unit) {
        LogHolder.debugLog.tag("AppUpgradeManager")
        DebugLog.debug()
        requestUpgrade {
            startUpgradeFlow(
                    map = { result ->
                        // Offer a flexible update only once, and only when the installed version is stale enough
                        if (result is AppUpdateResult.Available) {
                            // A null staleness counts as Int.MAX_VALUE, so unknown staleness
                            // always passes the threshold. For example, null or 10 days passes,
                            // but 3 days fails against 7.
                            val stalenessDays = result.updateInfo.clientVersionStalenessDays ?: Int.MAX_VALUE
                            LogHolder.debugLog.tag("AppUpgradeManager")
                            DebugLog.debug()
                            // All three checks must hold: not asked before, flexible type allowed,
                            // and stale for at least DAYS_FOR_FLEXIBLE_UPDATE days.
                            if (!stateStorage.stateFlow.value.hasAskedFlexibleUpdate &&
                                    // 0 is the flexible update type
                                    result.updateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(0).build()) &&
                                    stalenessDays >= DAYS_FOR_FLEXIBLE_UPDATE) {
                                result
                            } else {
                                LogHolder.debugLog.tag("AppUpgradeManager")
                                DebugLog.debug()
                                // Turning a rejected offer into NotAvailable keeps it from
                                // reaching onAvailable.
                                AppUpdateResult.NotAvailable
                            }
                        } else {
                            // Results other than Available pass through unchanged.
                            result
                        }
                    },
                    onAvailable = {
                        stateStorage.update { state -> state.copy(true) }
                        val launcher = this@BaseAppUpgradeManager.upgradeLauncher
                        val options = AppUpdateOptions.newBuilder(0).build()
                        if (startFlexibleUpdate(launcher)) {
                            // Logged only when startFlexibleUpdate with the subclass launcher
                            // returns true.
                            LogHolder.debugLog.tag("AppUpgradeManager")
                            DebugLog.debug()
                        }
                    },
                    onDownloaded = { completeUpdate() },
                    resultListener = listener)
        }
    }

    override fun requestImmediateUpdate(listener: (AppUpgradeManager.Result) -> Unit) {
        LogHolder.debugLog.tag("AppUpgradeManager")
        DebugLog.debug()
        requestUpgrade {
            startUpgradeFlow(
                    BaseAppUpgradeManagerRequestImmediateUpdateClosure1x1(),
                    onAvailable = BaseAppUpgradeManagerRequestImmediateUpdateClosure1x2(this@BaseAppUpgradeManager),
                    resultListener = listener)
        }
    }

    private fun requestUpgrade(block: suspend CoroutineScope.() -> Unit) {
        val upgradeJob = this.upgradeJob
        // The job being replaced is handed to the closure together with the new block; this method
        // does not cancel it itself.
        this.upgradeJob = coroutineScope.launch(block = BaseAppUpgradeManagerRequestUpgradeClosure(upgradeJob, block))
    }

    private suspend fun startUpgradeFlow(
            map: suspend (AppUpdateResult) -> AppUpdateResult = { it },
            onAvailable: suspend AppUpdateResult.Available.() -> Unit = {},
            onDownloaded: suspend AppUpdateResult.Downloaded.() -> Unit = {},
            resultListener: (AppUpgradeManager.Result) -> Unit = {}
    ) {
        // coroutineScope waits for both children. Collecting a SharedFlow never ends on its own,
        // so this call only returns when the job is cancelled.
        coroutineScope {
            launch {
                resultFlow.collect { result ->
                    lifecycleOwner.withStarted {
                        resultFlow.resetReplayCache()
                        resultListener(result)
                    }
                }
            }
            launch(block = BaseAppUpgradeManagerStartUpgradeFlowClosure6x2(this@BaseAppUpgradeManager, map, onAvailable, onDownloaded))
        }
    }

    companion object {
        /**
         * Minimum staleness in days before a flexible update is offered.
         */
        private const val DAYS_FOR_FLEXIBLE_UPDATE = 7
    }
}
