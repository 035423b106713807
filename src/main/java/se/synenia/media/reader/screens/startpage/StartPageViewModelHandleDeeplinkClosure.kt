/*
 * Routes a resolved deep-link destination to the matching view model action. A tab destination
 * becomes a tab page type handed to handleTabTypeLink. A replica destination opens an issue
 * through handleReplicaDestination, with an optional sub-screen and a block that sets the page or
 * article on the issue specifier, or it opens a title's latest issue. A screen destination goes
 * straight onto the destination subject, and an unknown one is only logged as a warning.
 */
package se.synenia.media.reader.screens.startpage

import android.net.Uri
import io.reactivex.rxjava3.functions.Consumer
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.prenly.domain.model.Destination
import se.synenia.prenly.domain.model.ReplicaDestination
import se.synenia.prenly.domain.model.ScreenDestination
import se.synenia.prenly.domain.model.TabDestination
import unnamed.DebugLog

internal class StartPageViewModelHandleDeeplinkClosure(
    private val model: StartPageViewModel,
    private val deepLink: Uri,
) : Consumer<Destination> {

    override fun accept(destination: Destination) {
        destination.toString()
        DebugLog.debug()
        when (destination) {
            is TabDestination -> {
                // Search maps to ARCHIVE and Titles to TITLE_PAGE. With no else branch, every
                // TabDestination must be listed here or compilation fails.
                val tabTypeLink = when (destination) {
                    Destination.Home -> TabPage.TabPageType.START
                    Destination.MyContent -> TabPage.TabPageType.MY_CONTENT
                    Destination.Podcast -> TabPage.TabPageType.PODCASTS
                    Destination.Search -> TabPage.TabPageType.ARCHIVE
                    Destination.Settings -> TabPage.TabPageType.SETTINGS
                    Destination.Titles -> TabPage.TabPageType.TITLE_PAGE
                }
                // Only the tab type leaves this closure, and the view model resolves it to a tab.
                model.handleTabTypeLink(tabTypeLink)
            }
            is ReplicaDestination -> {
                // Every branch but LatestPublication passes the issue identifier. A spread has no
                // sub-destination but sets its spread and page numbers. An article sets both the
                // sub-destination and the article id, and a plain Publication uses the defaults.
                // LatestPublication carries a title id and calls openLatestIssue instead.
                when (destination) {
                    is Destination.CollectiveWork -> model.handleReplicaDestination(
                        destination.issueIdentifier,
                        ReplicaSubDestination.CollectiveWork
                    )
                    is Destination.ReplicaOverview -> model.handleReplicaDestination(
                        destination.issueIdentifier,
                        ReplicaSubDestination.Overview
                    )
                    is Destination.ReplicaSpread -> model.handleReplicaDestination(
                        destination.issueIdentifier,
                        issueSpecifierFunction = {
                            setPage(destination.spreadNumber, destination.pageNumbers)
                        }
                    )
                    is Destination.Article -> model.handleReplicaDestination(
                        destination.issueIdentifier,
                        ReplicaSubDestination.Article(destination.articleId),
                        issueSpecifierFunction = {
                            setArticleId(destination.articleId)
                        }
                    )
                    is Destination.Publication -> model.handleReplicaDestination(destination.issueIdentifier)
                    is Destination.LatestPublication -> model.openLatestIssue(destination.titleId)
                }
            }
            is ScreenDestination ->
                model.startPageDestinationSubject.onNext(StartPageDestination.Screen(destination))
            // An unresolved link causes no navigation, and the deep link itself is the value
            // prepared for the warning.
            Destination.Unknown -> {
                deepLink.toString()
                DebugLog.warn()
            }
        }
    }

}
