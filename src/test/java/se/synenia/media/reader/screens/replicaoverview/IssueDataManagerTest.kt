/*
 * Feeds IssueDataManager IssueData entries made of first-page items, then checks two outputs: the
 * current list on itemStream and the bookmarks list. setData supplies issues, updateOrder sets the
 * order both outputs follow, and updateIssueData swaps in or adds a loaded issue. itemStream is
 * read with blockingFirst, so these tests expect it to hold a current value as soon as it is
 * subscribed.
 */
package se.synenia.media.reader.screens.replicaoverview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import se.synenia.media.reader.screens.replicaoverview.adapter.items.Bookmark
import se.synenia.media.reader.screens.replicaoverview.adapter.items.FirstPageItem
import se.synenia.media.reader.screens.replicaoverview.adapter.items.IssueData
import se.synenia.media.reader.screens.replicaoverview.adapter.items.IssueDataManager
import se.synenia.prenly.domain.model.IssueIdentifier

/** The page overview's issues: shown and bookmarked in the issue order, an insert filled in once loaded, a first loaded issue added. */
class IssueDataManagerTest {
    private val main = IssueIdentifier(1, "nd-20240512")
    private val insert = IssueIdentifier(2, "cw-20240512")

    /**
     * Each item is page 1 of its issue and carries a Bookmark with the same name, which is what
     * the bookmark assertions compare.
     */
    private fun firstPage(issue: IssueIdentifier, name: String) =
        FirstPageItem(null, issue, name, 1, Bookmark(name, issue), false, 10L, true, name)

    @Test
    fun issuesAndTheirBookmarksFollowTheIssueOrder() {
        val manager = IssueDataManager()
        // Data arrives insert first and main second, and the last argument marks whether the issue
        // is loaded.
        manager.setData(mutableListOf(
            IssueData(insert, listOf(firstPage(insert, "Culture Weekly")), false),
            IssueData(main, listOf(firstPage(main, "Nordic Daily")), true),
        ))
        // The order reverses what setData gave, and both itemStream and bookmarks must follow it:
        // "Nordic Daily" comes before "Culture Weekly".
        manager.updateOrder(listOf(main, insert))

        assertEquals(listOf(main, insert), manager.itemStream.blockingFirst().map { it.issueIdentifier })
        assertEquals(listOf("Nordic Daily", "Culture Weekly"), manager.bookmarks.map { it.name })
    }

    @Test
    fun aLoadedIssueReplacesItsFirstPageOnly() {
        val manager = IssueDataManager()
        manager.setData(mutableListOf(IssueData(insert, listOf(firstPage(insert, "Culture Weekly")), false)))
        manager.updateOrder(listOf(insert))
        assertTrue(!manager.isIssueLoaded(insert))

        // The loaded issue has two pages, and its first page repeats the one already held.
        val loaded = IssueData(insert, listOf(firstPage(insert, "Culture Weekly"), firstPage(insert, "Culture")), true)
        manager.updateIssueData(loaded)

        assertTrue(manager.isIssueLoaded(insert))
        // The loaded IssueData replaces the earlier entry for that issue rather than being added
        // next to it, so exactly one entry remains.
        assertEquals(listOf(loaded), manager.itemStream.blockingFirst())
        assertEquals(listOf("Culture Weekly", "Culture"), manager.bookmarks.map { it.name })
    }

    @Test
    fun anIssueLoadedBeforeAnyOtherIsAdded() {
        val manager = IssueDataManager()
        // Only an order is known when the loaded issue arrives, and it must still be added to the
        // list.
        manager.updateOrder(listOf(main))
        val loaded = IssueData(main, listOf(firstPage(main, "Nordic Daily")), true)
        manager.updateIssueData(loaded)

        assertEquals(listOf(loaded), manager.itemStream.blockingFirst())
    }
}
