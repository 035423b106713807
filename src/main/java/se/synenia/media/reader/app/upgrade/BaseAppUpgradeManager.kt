package se.synenia.media.reader.app.upgrade

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import unnamed.AppUpdateChecker
import unnamed.DebugLog
import unnamed.FrameworkUtils
import unnamed.LogHolder
import unnamed.NoUpdateAvailable
import unnamed.UpdateAvailable
import unnamed.UpdateDownloaded
import unnamed.UpdateManagerImpl
import unnamed.UpdateOptions
import unnamed.UpgradeCheckResult
import unnamed.UpgradeDependency

abstract class BaseAppUpgradeManager(
        internal val appUpdateManager: AppUpdateChecker,
        internal val lifecycleOwner: UpgradeDependency,
        internal val stateStorage: AppUpgradeStateStorage,
        private val coroutineScope: CoroutineScope = FrameworkUtils.scopeOf(lifecycleOwner),
) : AppUpgradeManager {

    abstract val resultFlow: Flow<AppUpgradeManager.Result>
    abstract val upgradeLauncher: ActivityResultLauncher<IntentSenderRequest>

    private var upgradeJob: Job? = null

    override fun cancel() {
        upgradeJob?.cancel()
        upgradeJob = null
    }

    override fun requestFlexibleUpgrade(listener: (AppUpgradeManager.Result) -> Unit) {
        LogHolder.tree.tag("AppUpgradeManager")
        DebugLog.debug()
        requestUpgrade {
            startUpgradeFlow(
                    map = { result ->
                        // Offer a flexible update only once, and only when the installed version is stale enough
                        if (result is UpdateAvailable) {
                            val stalenessDays = result.updateInfo.stalenessDays ?: Int.MAX_VALUE
                            LogHolder.tree.tag("AppUpgradeManager")
                            DebugLog.debug()
                            if (!stateStorage.stateFlow.value.hasAskedFlexibleUpdate &&
                                    // 0 is the flexible update type
                                    result.updateInfo.intentFor(UpdateOptions.builder(0).build()) != null &&
                                    stalenessDays >= DAYS_FOR_FLEXIBLE_UPDATE) {
                                result
                            } else {
                                LogHolder.tree.tag("AppUpgradeManager")
                                DebugLog.debug()
                                NoUpdateAvailable
                            }
                        } else {
                            result
                        }
                    },
                    onAvailable = {
                        stateStorage.update { state -> state.copy(true) }
                        val launcher = this@BaseAppUpgradeManager.upgradeLauncher
                        val options = UpdateOptions.builder(0).build()
                        if ((updateManager as UpdateManagerImpl).startUpdateFlow(updateInfo, launcher, options)) {
                            LogHolder.tree.tag("AppUpgradeManager")
                            DebugLog.debug()
                        }
                    },
                    onDownloaded = BaseAppUpgradeManagerRequestFlexibleUpgradeClosure1x3(),
                    resultListener = listener)
        }
    }

    override fun requestImmediateUpdate(listener: (AppUpgradeManager.Result) -> Unit) {
        LogHolder.tree.tag("AppUpgradeManager")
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
        this.upgradeJob = coroutineScope.launch(block = BaseAppUpgradeManagerRequestUpgradeClosure(upgradeJob, block))
    }

    private suspend fun startUpgradeFlow(
            map: suspend (UpgradeCheckResult) -> UpgradeCheckResult = { it },
            onAvailable: suspend UpdateAvailable.() -> Unit = {},
            onDownloaded: suspend UpdateDownloaded.() -> Unit = {},
            resultListener: (AppUpgradeManager.Result) -> Unit = {}
    ) {
        coroutineScope {
            launch(block = BaseAppUpgradeManagerStartUpgradeFlowClosure6x1(this@BaseAppUpgradeManager, resultListener))
            launch(block = BaseAppUpgradeManagerStartUpgradeFlowClosure6x2(this@BaseAppUpgradeManager, map, onAvailable, onDownloaded))
        }
    }

    companion object {
        private const val DAYS_FOR_FLEXIBLE_UPDATE = 7
    }
}
