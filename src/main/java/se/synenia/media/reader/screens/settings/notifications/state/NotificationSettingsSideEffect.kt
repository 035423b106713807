package se.synenia.media.reader.screens.settings.notifications.state

sealed interface NotificationSettingsSideEffect {
    /** The server offers no topics to choose from: the screen has nothing to show. */
    data object Close : NotificationSettingsSideEffect
}
