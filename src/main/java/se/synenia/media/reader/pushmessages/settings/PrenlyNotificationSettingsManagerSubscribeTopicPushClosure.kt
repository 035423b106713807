/*
 * Coroutine body that stores a chosen list of push topics: it logs, then passes the list unchanged
 * to the manager's saveSettings wrapped in a Topics save type.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.CoroutineScope
import se.synenia.prenly.domain.model.PushRegistrationSettings
import unnamed.LogHolder

internal class PrenlyNotificationSettingsManagerSubscribeTopicPushClosure(
    private val topics: List<PushRegistrationSettings.Topic>,
    private val manager: PrenlyNotificationSettingsManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Joined ids are computed but not passed on
        topics.joinToString { it.id.toString() }
        LogHolder.logger.log()
        manager.saveSettings(PrenlyNotificationSettingsManager.SaveType.Topics(topics))
    }
}
