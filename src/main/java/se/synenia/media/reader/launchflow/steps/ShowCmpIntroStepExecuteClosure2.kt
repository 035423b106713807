package se.synenia.media.reader.launchflow.steps

import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.launchflow.SplashActivity

/**
 * If we're in a [SplashActivity]:
 *  - remove the splash screen
 * Then show the Cmp intro dialog.
 */
internal class ShowCmpIntroStepExecuteClosure2 : suspend (FragmentActivity) -> Unit {
    override suspend fun invoke(activity: FragmentActivity) {
        // The splash is removed before the Cmp intro dialog is shown; other activities go straight
        // to the dialog.
        if (activity is SplashActivity) SplashActivity.removeSplash(activity)
        ConsentManagementModuleHolder.displayCmpIntroDialog(activity)
    }
}
