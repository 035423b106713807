package se.synenia.media.reader

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Links to the publisher's site opened in the app: a tab's link selects its tab, a title's latest-issue link opens that issue in the reader. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest : HostedProgramCase() {
    @Test
    fun linksOpenTheirTabAndTheLatestIssueOfATitle() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("view https://news.example/titles")
        val tabBar = host.find("@id/tab_bar") as BottomNavigationView
        fun selectedTab() = tabBar.menu.findItem(tabBar.selectedItemId).title.toString()
        host.waitUntil { selectedTab() == "Titles" }
        assertEquals("Titles", selectedTab())

        host.execute("view https://news.example/p/coast-weekly/latest/2")
        host.textsOnceShown("Enter your username and password.", 20_000)
        host.logIn("reader", "reader-pass")
        host.viewOnceShown("@id/article_view_pager", 20_000)
        host.execute("tap @id/article_list_open_button")
        val issue = host.textsOnceShown("Harbour bridge opens after two years", 20_000) // Coast Weekly 2024-05-12, the title's latest
        assertTrue(issue.toString(), issue.any { "School garden wins prize" in it })
        assertFalse(issue.toString(), issue.any { "Fishing quota cut" in it })
    }
}
