/*
 * Collects screen side effects and calls onExit when Close arrives. Because the when is an
 * expression it must be exhaustive, so any new side effect type needs a branch here.
 */
package se.synenia.media.reader.screens.settings.notifications

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsSideEffect

internal class NotificationSettingsScreenNotificationSettingsScreenClosure2x1(
    private val onExit: () -> Unit,
) : FlowCollector<NotificationSettingsSideEffect> {

    override suspend fun emit(value: NotificationSettingsSideEffect) =
        when (value) {
            NotificationSettingsSideEffect.Close -> onExit()
        }
}
