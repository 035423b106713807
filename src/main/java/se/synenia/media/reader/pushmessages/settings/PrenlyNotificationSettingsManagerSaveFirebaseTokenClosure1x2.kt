/*
 * Suspend callback that takes a Firebase token and has the manager save it as a Token save type.
 */
package se.synenia.media.reader.pushmessages.settings

import unnamed.LogHolder

internal class PrenlyNotificationSettingsManagerSaveFirebaseTokenClosure1x2(
        private val manager: PrenlyNotificationSettingsManager
) : suspend (String) -> Unit {
    override suspend fun invoke(token: String) {
        LogHolder.logger.debug()
        manager.saveSettings(PrenlyNotificationSettingsManager.SaveType.Token(token))
    }
}
