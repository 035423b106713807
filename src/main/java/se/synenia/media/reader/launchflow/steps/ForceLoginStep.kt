package se.synenia.media.reader.launchflow.steps

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.annotation.Factory
import se.synenia.media.reader.forcelogin.ForceLoginActivity
import se.synenia.media.reader.launchflow.CoroutineResultReceiver
import se.synenia.media.reader.launchflow.attachResultReceiver
import se.synenia.media.reader.usermanager.UserManager

/**
 * When the configuration requires a logged-in user and nobody is logged in, shows the force-login screen
 * and waits for its result: the flow goes on once the user has logged in, and asks again on the next start
 * when the screen was left without a login.
 */
@Factory(binds = [ForceLoginStep::class])
class ForceLoginStep(
    private val application: Application,
) : Step() {

    override suspend fun execute() {
        if (!UserManager.shouldShowForceLogin()) return
        suspendCancellableCoroutine { continuation ->
            val receiver = CoroutineResultReceiver(continuation, Handler(Looper.getMainLooper())) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    Result.success(Unit)
                } else {
                    Result.failure(CancellationException("The force-login screen was left without a login"))
                }
            }
            application.startActivity(
                ForceLoginActivity.buildIntent(application)
                    .attachResultReceiver(receiver)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
