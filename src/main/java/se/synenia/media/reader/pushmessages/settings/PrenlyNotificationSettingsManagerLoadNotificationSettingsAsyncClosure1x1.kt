/*
 * Runs as the suspend block of the notification settings load: it awaits the repository's Rx
 * push-settings request and stores a successful result as a Loaded state.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.net.DataResult
import unnamed.LogHolder
import kotlinx.coroutines.rx3.await

// Fetches the push settings under the settings mutex and caches a successful result in the state
internal class PrenlyNotificationSettingsManagerLoadNotificationSettingsAsyncClosure1x1(
        private val manager: PrenlyNotificationSettingsManager
) : suspend (CoroutineScope) -> PushRegistrationSettings? {
    override suspend fun invoke(scope: CoroutineScope): PushRegistrationSettings? {
        return with(manager) {
            // Holding the mutex keeps this fetch and state write from interleaving with other code
            // that takes the same lock.
            notificationSettingsMutex.withLock {
                LogHolder.logger.debug()
                // A failed result, or a successful one with null data, gives null here and leaves
                // the state unchanged.
                val settings = repository
                        .getPushNotificationSettings()
                        .await()
                        .takeIf(DataResult<PushRegistrationSettings>::indicatesSuccess)
                        ?.data?.also {
                            LogHolder.logger.debug()
                            notificationSettingsState.value = PrenlyNotificationSettingsManager.NotificationSettingsState.Loaded(it)
                        }

                if (settings == null) {
                    LogHolder.logger.error()
                }

                // The return value comes from the state, not the fetch, so a failed load returns
                // whatever the current state converts to.
                notificationSettingsState.value.asSettings()
            }
        }
    }
}
