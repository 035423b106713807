/*
 * Binds a BaseAppUpgradeManager to the StartPageActivity Koin scope as its AppUpgradeManager.
 * Update outcomes returned by the Play update intent are turned into Result values and pushed into
 * a replaying result flow.
 */
package se.synenia.media.reader.app.upgrade

import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped

import se.synenia.media.reader.activity.StartPageActivity

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.appupdate.AppUpdateManager

@Scope(StartPageActivity::class)
@Scoped(binds = [AppUpgradeManager::class])
class SyneniaUpgradeManager(
    appUpdateManager: AppUpdateManager,
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
    stateStorage: AppUpgradeStateStorage,
) : BaseAppUpgradeManager(appUpdateManager, lifecycleOwner, stateStorage) {
    /**
     * With replay of one, a collector that subscribes after the update screen closes still
     * receives the last outcome.
     */
    override val resultFlow: MutableSharedFlow<AppUpgradeManager.Result> = defaultResultFlow()

    /**
     * Registration happens during construction because ActivityResultCaller requires launchers to
     * be registered before the owner is started. Registering later throws.
     */
    override val upgradeLauncher: ActivityResultLauncher<IntentSenderRequest> =
        activityResultCaller.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), defaultUpdateResultListener(resultFlow::tryEmit))
}
