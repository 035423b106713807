package se.synenia.media.reader.screens.startpage

/**
 * Steps to take on StartPage entry/launch.
 */
sealed interface StartPageLaunchStep {
    /**
     * Blocking loading overlay
     */
    data object Loading : StartPageLaunchStep

    /**
     * App instructions screen
     */
    data object Instructions : StartPageLaunchStep

    /**
     * Request for the notification permission
     */
    data object NotificationPermission : StartPageLaunchStep

    /**
     * Screen asking if the user wants to get notifications when new issues are available or not
     */
    data object NotificationSettings : StartPageLaunchStep

    /**
     * Titles picker screen
     */
    data object TitlesPicker : StartPageLaunchStep

    /**
     * Screen showing the tabbed contents
     */
    data class StartPage(val model: StartPageModel) : StartPageLaunchStep
}
