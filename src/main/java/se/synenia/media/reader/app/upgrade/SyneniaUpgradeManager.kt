package se.synenia.media.reader.app.upgrade

import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped

import se.synenia.media.reader.activity.StartPageActivity

import unnamed.Db
import unnamed.Kl0
import unnamed.N2
import unnamed.Q2
import unnamed.S2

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
        activityResultCaller.registerForActivityResult(Q2(2), defaultUpdateResultListener(resultFlow::tryEmit))
}
