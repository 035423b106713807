/*
 * Describes the notification settings screen as either loading or loaded, with the global enabled
 * flag, the topics and the per-topic subscription choices.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import se.synenia.prenly.domain.model.PushRegistrationSettings

sealed interface NotificationSettingsState {
    data object Loading : NotificationSettingsState
    data class Loaded(
        val areNotificationsEnabled: Boolean,
        val topics: List<PushRegistrationSettings.Topic>,
        val userTopicSubscriptions: Map<Int, Boolean> = emptyMap(),
    ) : NotificationSettingsState
}
