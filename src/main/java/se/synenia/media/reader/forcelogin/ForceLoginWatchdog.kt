package se.synenia.media.reader.forcelogin

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single
import se.synenia.media.reader.usermanager.UserManager

/**
 * Shows the force-login screen whenever the user is logged out while login is required and the
 * app is in the foreground, e.g. after a logout or an expired token.
 */
@Single
class ForceLoginWatchdog(private val application: Application) {

    fun start() {
        val processOwner = ProcessLifecycleOwner.get()
        processOwner.lifecycleScope.launch {
            processOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserManager.shouldShowForceLoginFlow.collect { info ->
                    if (info.shouldDisplayForceLogin()) {
                        info.markAsHandled()
                        application.startActivity(
                            ForceLoginActivity.buildIntent(application).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }
                }
            }
        }
    }
}
