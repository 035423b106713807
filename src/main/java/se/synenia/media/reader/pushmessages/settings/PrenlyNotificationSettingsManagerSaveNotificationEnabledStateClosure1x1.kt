/*
 * Suspend callback that takes a notification-enabled flag and has the manager save it as a
 * Registration save type.
 */
package se.synenia.media.reader.pushmessages.settings

import unnamed.LogHolder

internal class PrenlyNotificationSettingsManagerSaveNotificationEnabledStateClosure1x1(
        private val manager: PrenlyNotificationSettingsManager
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        LogHolder.logger.debug()
        manager.saveSettings(PrenlyNotificationSettingsManager.SaveType.Registration(enabled))
    }
}
