/*
 * Provides the shared log tag, the result-flow factory and the listener that translates activity
 * result codes into Result values. It also has a Compose entry point that assembles a
 * BaseAppUpgradeManager from Koin dependencies and composition-scoped state.
 */
@file:JvmName("SyneniaUpgradeManagerKt")

package se.synenia.media.reader.app.upgrade

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.compose.koinInject

import se.synenia.media.reader.app.upgrade.AppUpgradeManager.Result

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManager
import unnamed.KZ0
import unnamed.zf1

internal const val TAG = "AppUpgradeManager"

/**
 * Each call creates a new flow, so the launcher and the manager must share one instance to see the
 * same results.
 */
internal fun defaultResultFlow() = MutableSharedFlow<Result>(replay = 1)

/**
 * RESULT_OK maps to Upgraded, RESULT_CANCELED to Cancelled and RESULT_IN_APP_UPDATE_FAILED to
 * Failed. The default listener discards results.
 */
internal fun defaultUpdateResultListener(
    resultListener: (Result) -> Unit = {}
) = { result: ActivityResult ->
    when (result.resultCode) {
        Activity.RESULT_OK -> {
            zf1.a.D(TAG)
            KZ0.u()
            resultListener(Result.Upgraded)
        }

        Activity.RESULT_CANCELED -> {
            zf1.a.D(TAG)
            KZ0.u()
            resultListener(Result.Cancelled)
        }

        RESULT_IN_APP_UPDATE_FAILED -> {
            zf1.a.D(TAG)
            KZ0.z()
            resultListener(Result.Failed)
        }

        else -> {
            // Any other result code reaches no listener, so the result flow gets no new value.
            zf1.a.D(TAG)
            KZ0.F()
        }
    }
}

@Composable
fun rememberAppUpgradeManager(): AppUpgradeManager {
    val appUpdateManager: AppUpdateManager = koinInject()

    val stateStorage: AppUpgradeStateStorage = koinInject()

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // remember keeps one flow across recompositions, so the launcher's listener and the manager
    // emit into and read from the same instance.
    val resultFlow = remember { defaultResultFlow() }

    val activityResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), defaultUpdateResultListener(resultListener = resultFlow::tryEmit))

    // The manager object is rebuilt only when one of these keys changes. Otherwise recompositions
    // return the same instance.
    return remember(appUpdateManager, stateStorage, lifecycleOwner, activityResultLauncher, resultFlow, scope) {
        // The scope comes from rememberCoroutineScope, so work started on it is cancelled when
        // this call leaves the composition.
        object : BaseAppUpgradeManager(appUpdateManager, lifecycleOwner, stateStorage, scope) {
            /**
             * The getters return the remembered values captured by this object.
             */
            override val resultFlow: MutableSharedFlow<Result>
                get() = resultFlow

            override val upgradeLauncher: ActivityResultLauncher<IntentSenderRequest>
                get() = activityResultLauncher
        }
    }
}
