package se.synenia.media.reader.pushmessages

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import org.koin.core.annotation.Factory
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import unnamed.ImmediateResult
import unnamed.NotificationPermissionContract
import unnamed.PermissionChecks
import unnamed.RequestPermissionContract

@Factory
class PrenlyNotificationPermissionContract(
    private val appNotificationSettingsManager: AppNotificationSettingsManager
): NotificationPermissionContract<Unit, Boolean>() {
    private val delegate = RequestPermissionContract()

    companion object {
        private const val POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return RequestPermissionContract.createRequestIntent(context, POST_NOTIFICATIONS)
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
