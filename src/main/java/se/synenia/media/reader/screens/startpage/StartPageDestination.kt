package se.synenia.media.reader.screens.startpage

import android.net.Uri
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ScreenDestination

/**
 * Destinations that can be opened from the StartPage.
 */
sealed interface StartPageDestination {
    /**
     * A normal Screen destination, representing a [ScreenDestination] to open.
     */
    data class Screen(val destination: ScreenDestination) : StartPageDestination

    /**
     * A destination that overlays without removing the StartPage layout from the view hierarchy.
     * Same arguments as its Composable counterpart
     */
    data class Replica(
        val contextIssueIdentifier: IssueIdentifier,
        val issue: Issue,
        val partId: Int,
        val articleId: Int,
        val pageNr: Int,
        val searchBoxes: ReplicaSearchBoxes? = null,
        val replicaDestination: ReplicaSubDestination? = null,
    ) : StartPageDestination

    /**
     * A destination that navigates the StartPage's IssuesList to the tab at the given index.
     */
    data class Tab(val index: Int) : StartPageDestination

    /**
     * A destination that opens a configured Tab's Link in a CustomTab.
     */
    data class CustomTab(val index: Int, val link: Uri? = null) : StartPageDestination
}
