/*
 * User intents for the notification settings screen: toggling a topic by list position, and
 * saving.
 */
package se.synenia.media.reader.screens.settings.notifications.state

sealed interface NotificationSettingsAction {
    data class CheckTopic(val position: Int, val checked: Boolean) : NotificationSettingsAction

    data object Save : NotificationSettingsAction
}
