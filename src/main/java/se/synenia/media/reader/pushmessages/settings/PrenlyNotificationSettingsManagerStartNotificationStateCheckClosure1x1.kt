/*
 * Coroutine body that logs, then asks the manager's notification manager whether notifications are
 * enabled and writes that answer into the manager's _areNotificationsEnabled value.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.CoroutineScope
import unnamed.LogHolder

internal class PrenlyNotificationSettingsManagerStartNotificationStateCheckClosure1x1(
    private val manager: PrenlyNotificationSettingsManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogHolder.logger.log()
        manager._areNotificationsEnabled.value = manager.notificationManager.areNotificationsEnabled()
    }
}
