/*
 * Lists the actions the automatic downloads settings screen can send: checking a title by
 * position, disabling, saving, and toggling silent push over mobile data.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

sealed interface AutomaticDownloadsAction {

    data class CheckTitle(
        val position: Int,
        val checked: Boolean,
    ) : AutomaticDownloadsAction

    data object Disable : AutomaticDownloadsAction

    data object Save : AutomaticDownloadsAction

    data class CheckSilentPushMobileData(
        val checked: Boolean,
    ) : AutomaticDownloadsAction
}
