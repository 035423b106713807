/*
 * Finds the first custom tab whose configured URL equals a base URI. If one exists, it pushes a
 * custom-tab destination with that tab's position and the original link onto the view model's
 * destination subject. When no tab matches, nothing is emitted.
 */
package se.synenia.media.reader.screens.startpage

import android.net.Uri
import io.reactivex.rxjava3.functions.Consumer
import se.synenia.media.reader.screens.startpage.model.TabPage
import unnamed.DebugLog

internal class StartPageViewModelHandleCustomTabLinkClosure2(
    private val uri: Uri?,
    private val model: StartPageViewModel,
    private val tabBaseUri: Uri,
) : Consumer<List<TabPage>> {

    override fun accept(tabs: List<TabPage>) {
        // First custom tab whose configured URL parses to the link's base URI
        val customTabIndexEntry = tabs.withIndex().find { indexedTabPage ->
            indexedTabPage.value.type == TabPage.TabPageType.CUSTOM &&
                    runCatching {
                        // A tab without a URL yields null, which never equals the base URI.
                        // runCatching turns any exception into false, so one bad URL does not
                        // abort the search.
                        indexedTabPage.value.customTabProperties?.url?.let { Uri.parse(it) }
                    }.map { it == tabBaseUri }.getOrDefault(false)
        }

        if (customTabIndexEntry != null) {
            uri.toString()
            DebugLog.debug()
            // The index is the position in the full tab list, not among custom tabs alone: with
            // tabs START then a matching CUSTOM, it is 1.
            model.startPageDestinationSubject.onNext(
                StartPageDestination.CustomTab(
                    index = customTabIndexEntry.index,
                    link = uri
                )
            )
        }
    }

}
