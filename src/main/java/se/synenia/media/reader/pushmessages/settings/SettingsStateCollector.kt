/*
 * Sits between a flow of notification settings states and a downstream collector of push
 * registration settings, converting each received state with the manager's asSettings and emitting
 * exactly one converted value per state.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.prenly.domain.model.PushRegistrationSettings

class SettingsStateCollector(
    private val unsafeFlow: FlowCollector<PushRegistrationSettings>,
    private val manager: PrenlyNotificationSettingsManager
) : FlowCollector<PrenlyNotificationSettingsManager.NotificationSettingsState> {
    override suspend fun emit(value: PrenlyNotificationSettingsManager.NotificationSettingsState) {
        unsafeFlow.emit(manager.asSettings(value))
    }
}
