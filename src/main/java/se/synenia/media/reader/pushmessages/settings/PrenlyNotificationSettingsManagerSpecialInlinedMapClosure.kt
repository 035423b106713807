/*
 * Adapts a flow of notification settings states into a flow of push registration settings:
 * collecting it collects the wrapped flow through a SettingsStateCollector, which converts each
 * state with the manager's asSettings.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.prenly.domain.model.PushRegistrationSettings

class PrenlyNotificationSettingsManagerSpecialInlinedMapClosure(
    private val unsafeTransform: Flow<PrenlyNotificationSettingsManager.NotificationSettingsState>,
    private val manager: PrenlyNotificationSettingsManager
) : Flow<PushRegistrationSettings> {
    override suspend fun collect(collector: FlowCollector<PushRegistrationSettings>) =
        unsafeTransform.collect(SettingsStateCollector(collector, manager))
}
