/*
 * Starts the splash activity, or keeps it started, only when the app process is at least
 * foreground-important. Otherwise the step does nothing.
 */
package se.synenia.media.reader.launchflow.steps

import android.app.ActivityManager
import android.app.Application
import org.koin.core.annotation.Factory
import se.synenia.media.reader.launchflow.SplashActivity
import androidx.lifecycle.Lifecycle

@Factory(binds = [ShowSplashStep::class])
class ShowSplashStep(
    private val application: Application,
) : Step() {

    /**
     * Replaces the STARTED default with CREATED, which is a lower lifecycle state.
     */
    override val minRequiredState = Lifecycle.State.CREATED

    private fun shouldShowSplash(): Boolean {
        // getMyMemoryState fills in the new info object in place. Lower importance values mean
        // more important, so the <= check also accepts anything ranked above foreground.
        val runningAppProcessInfo =
            ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }
        // true => the app process is in the foreground, so the splash screen is shown.
        return runningAppProcessInfo.importance <=
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    override suspend fun execute() {
        if (shouldShowSplash()) SplashActivity.startOrKeepStarted(application)
    }
}
