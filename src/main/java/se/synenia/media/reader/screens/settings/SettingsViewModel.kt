package se.synenia.media.reader.screens.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager

/** The states of the settings rows for notifications and automatic downloads. */
@KoinViewModel
class SettingsViewModel(
    private val notificationSettingsManager: AppNotificationSettingsManager,
) : ViewModel() {

    /** Whether the device may show notifications. */
    val pushNotificationsEnabled: StateFlow<Boolean> = notificationSettingsManager.areNotificationsEnabled

    /** On while some title's new issues are downloaded when a silent push announces them. */
    val automaticDownloadsEnabled: Flow<Boolean> = notificationSettingsManager.notificationSettings
        .map { settings -> settings?.silentPushTitleIds?.isNotEmpty() == true }
        .distinctUntilChanged()

    /** The notification row opens the topic settings: notifications are allowed and the server offers topics. */
    val notificationSettingsEnabled: Boolean
        get() = pushNotificationsEnabled.value &&
            notificationSettingsManager.notificationSettings.value?.topics?.isNotEmpty() == true
}
