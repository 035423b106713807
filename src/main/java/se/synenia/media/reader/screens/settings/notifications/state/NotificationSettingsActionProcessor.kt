/*
 * Contract exposing the Orbit state and side-effect container plus a single entry point for
 * actions.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import org.orbitmvi.orbit.ContainerHost

interface NotificationSettingsActionProcessor :
    ContainerHost<NotificationSettingsState, NotificationSettingsSideEffect> {
    fun process(action: NotificationSettingsAction)
}
