package se.synenia.media.reader

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Links to the publisher's site opened in the app: a tab's link selects its tab, a title's latest-issue link opens that
 * issue in the reader, and a podcast episode's link opens that episode's page, whose play button plays it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest : HostedProgramCase() {
    @Test
    fun linksOpenTheirTabTheirEpisodeAndTheLatestIssueOfATitle() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("view https://news.example/titles")
        val tabBar = host.find("@id/tab_bar") as BottomNavigationView
        fun selectedTab() = tabBar.menu.findItem(tabBar.selectedItemId).title.toString()
        host.waitUntil { selectedTab() == "Titles" }
        assertEquals("Titles", selectedTab())

        host.execute("view https://news.example/podcasts/harbour-talk/episodes/episode-2")
        host.textsOnceShown("Episode 2 of Harbour Talk.", 20_000)
        host.execute("tap Play or pause")
        val playing = host.viewOnceShown("@id/audio_player_title", 20_000) as TextView?
        host.waitUntil { playing?.text?.toString() == "Harbour Talk, episode 2" }
        assertEquals("Harbour Talk, episode 2", playing?.text?.toString())
        host.execute("back")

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
