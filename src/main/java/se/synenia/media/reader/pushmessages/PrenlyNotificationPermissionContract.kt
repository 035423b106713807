package se.synenia.media.reader.pushmessages

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import org.koin.core.annotation.Factory
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import androidx.activity.result.contract.ActivityResultContract as NotificationPermissionContract
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult as ImmediateResult
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission as RequestPermissionContract
import androidx.core.content.ContextCompat as PermissionChecks

@Factory
class PrenlyNotificationPermissionContract(
    private val appNotificationSettingsManager: AppNotificationSettingsManager
): NotificationPermissionContract<Unit, Boolean>() {
    private val delegate = RequestPermissionContract()

    companion object {
        private const val POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return delegate.createIntent(context, POST_NOTIFICATIONS)
    }

    override fun getSynchronousResult(context: Context, input: Unit): ImmediateResult<Boolean>? {
        val alreadyResult = PermissionChecks.checkSelfPermission(context, POST_NOTIFICATIONS)
        val grantedResult: ImmediateResult<Boolean>? = if (alreadyResult == PackageManager.PERMISSION_GRANTED) ImmediateResult(true) else null

        return grantedResult?.also {
            appNotificationSettingsManager.onNotificationPermissionChanged()
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        val result = delegate.parseResult(resultCode, intent)
        appNotificationSettingsManager.onNotificationPermissionChanged()
        return result
    }
}
