/*
 * Holds the start page state: either loaded data or the error that stopped loading. It also
 * carries two optional checksums and the user's preferred title, all null unless given.
 */
package se.synenia.media.reader.screens.startpage.model

import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.StartPageData

data class HomePageModel(
    val startPageContent: StartPageContent,
    val startPageChecksum: String? = null,
    val startPageWithTitlesChecksum: String? = null,
    val userPreferredTitle: UserTitleSelection? = null,
) {
    /**
     * Sealed, so a when over it needs only the Content and Error branches.
     */
    sealed interface StartPageContent {
        data class Content(val startPageData: StartPageData = StartPageData()) : StartPageContent
        data class Error(val throwable: Throwable) : StartPageContent
    }
}
