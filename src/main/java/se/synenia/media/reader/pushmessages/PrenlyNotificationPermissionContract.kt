/*
 * Wraps the platform's permission-request contract so callers can ask for the post-notifications
 * permission with no input and get a Boolean back. If the permission is already held, the launch
 * is skipped with a synchronous true. Otherwise the delegate builds the request intent and parses
 * the answer. On both paths the settings manager is told that the permission state may have
 * changed.
 */
package se.synenia.media.reader.pushmessages

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import org.koin.core.annotation.Factory
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

@Factory
class PrenlyNotificationPermissionContract(
    private val appNotificationSettingsManager: AppNotificationSettingsManager
): ActivityResultContract<Unit, Boolean>() {
    private val delegate = ActivityResultContracts.RequestPermission()

    companion object {
        private const val POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return delegate.createIntent(context, POST_NOTIFICATIONS)
    }

    override fun getSynchronousResult(context: Context, input: Unit): ActivityResultContract.SynchronousResult<Boolean>? {
        val alreadyResult = ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS)
        // A null result makes the launcher fall back to createIntent and the system permission
        // dialog.
        val grantedResult: ActivityResultContract.SynchronousResult<Boolean>? = if (alreadyResult == PackageManager.PERMISSION_GRANTED) ActivityResultContract.SynchronousResult(true) else null

        // The settings manager is notified here only on the already-granted shortcut, because
        // parseResult handles the dialog path.
        return grantedResult?.also {
            appNotificationSettingsManager.onNotificationPermissionChanged()
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        val result = delegate.parseResult(resultCode, intent)
        // This runs after the answer is parsed and before it is returned, for both grants and
        // denials.
        appNotificationSettingsManager.onNotificationPermissionChanged()
        return result
    }
}
