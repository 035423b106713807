/*
 * The screen is either Loading or Loaded with titles, an enabled flag and a subscription map keyed
 * by Int.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle

sealed interface AutomaticDownloadsState {

    data object Loading : AutomaticDownloadsState

    data class Loaded(
        val isEnabled: Boolean,
        val titles: List<AutomaticDownloadTitle>,
        val userTitlesSubscriptions: Map<Int, Boolean> = mapOf(),
    ) : AutomaticDownloadsState {
        /**
         * Counted from titles when each instance is built, so copy recomputes it. For example,
         * three titles with two subscribed give 2; userTitlesSubscriptions does not affect it.
         */
        val subscriptionsCount: Int = titles.count { it.subscribed }
    }
}
