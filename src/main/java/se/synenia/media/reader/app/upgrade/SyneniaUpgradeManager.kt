package se.synenia.media.reader.app.upgrade

import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped

import se.synenia.media.reader.activity.StartPageActivity

import androidx.activity.result.ActivityResultCaller as N2
import androidx.activity.result.ActivityResultLauncher as S2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner as Kl0
import com.google.android.play.core.appupdate.AppUpdateManager as Db

@Scope(StartPageActivity::class)
@Scoped(binds = [AppUpgradeManager::class])
class SyneniaUpgradeManager(
    appUpdateManager: Db,
    lifecycleOwner: Kl0,
    activityResultCaller: N2,
    stateStorage: AppUpgradeStateStorage,
) : BaseAppUpgradeManager(appUpdateManager, lifecycleOwner, stateStorage) {
    override val resultFlow: MutableSharedFlow<AppUpgradeManager.Result> = defaultResultFlow()

    override val upgradeLauncher: S2<IntentSenderRequest> =
        activityResultCaller.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), defaultUpdateResultListener(resultFlow::tryEmit))
}
