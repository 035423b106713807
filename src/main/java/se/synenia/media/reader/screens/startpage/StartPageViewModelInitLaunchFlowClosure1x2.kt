/*
 * Launch step that emits NotificationPermission and returns true only on Android 13 or newer while
 * notifications are disabled. Otherwise it returns false.
 */
package se.synenia.media.reader.screens.startpage

import android.os.Build

internal class StartPageViewModelInitLaunchFlowClosure1x2(
    private val model: StartPageViewModel,
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        // The runtime notification permission exists only from API 33 (TIRAMISU), so older devices
        // never get this step.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            model.notificationSettingsManager.areNotificationsEnabled.value.not()
        ) {
            model._launchFlowSteps.emit(StartPageLaunchStep.NotificationPermission)
            true
        } else false
    }
}
