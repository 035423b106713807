package se.synenia.media.reader

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The titles tab: a title's page lists its issues from the server, its heart makes it a favourite, and My content's favourites list it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TitlesAndFavouritesTest : HostedProgramCase() {
    @Test
    fun aFavouriteTitleIsListedUnderMyContent() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap Titles")
        host.textsOnceShown("Coast Weekly", 20_000)
        host.execute("tap Coast Weekly")
        val page = host.textsOnceShown("Coast Weekly 2024-05-12", 20_000)
        // The page's count of the title's issues from the server.
        assertTrue(page.toString(), page.containsAll(listOf("The weekly magazine of the coast.", "3 issues", "Add to favourites")))
        host.execute("tap Add to favourites")
        host.textsOnceShown("Remove from favourites", 20_000)
        host.execute("wait 3000") // the covers' sizes, so that the list scrolls by a page
        host.execute("scroll")
        // This issue is below the first page, so it shows only after the scroll.
        assertTrue(host.textsOnceShown("Coast Weekly 2024-05-05", 20_000).contains("Coast Weekly 2024-05-05"))
        host.execute("back")
        host.execute("tap More")
        host.execute("tap My content")
        host.execute("wait 3000") // the server's answer to the favourite (a refused one takes it back)
        // The tab layout's parent is the whole My content page, which holds both lists and their
        // empty-state texts.
        val myContent = host.viewOnceShown("@id/my_content_tab_layout", 20_000)!!.parent as View
        val favourites = myContent.requireViewById<RecyclerView>(R.id.titles_list)
        // The rows now laid out. requireViewById throws if a row lacks its title.
        fun names() = favourites.children.map { it.requireViewById<TextView>(R.id.issue_item_title_text).text.toString() }.toList()
        // The list fills only after the server's answer.
        host.waitUntil { names().isNotEmpty() }
        assertEquals(listOf("Coast Weekly"), names())
        assertEquals(myContent.width, favourites.width) // the list fills the page under the sub-tabs
        assertEquals(View.GONE, myContent.requireViewById<View>(R.id.no_favorites_text).visibility)
        // Downloaded has nothing, so its empty text shows, while its list view stays visible.
        host.execute("tap Downloaded")
        host.waitUntil { myContent.requireViewById<View>(R.id.no_downloads_text).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, myContent.requireViewById<View>(R.id.no_downloads_text).visibility)
        assertEquals(View.VISIBLE, myContent.requireViewById<View>(R.id.my_content_list).visibility)
    }
}
