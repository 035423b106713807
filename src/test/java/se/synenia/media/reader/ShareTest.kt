package se.synenia.media.reader

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Sharing an article from the article reader and a spread from the page viewer: the share sheet gets the link the server made. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest : HostedProgramCase() {
    @Test
    fun anArticleAndASpreadAreSharedWithTheServersLinks() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Harbour bridge opens after two years")
        host.viewOnceShown("@id/share_button", 20_000)
        host.execute("tap @id/share_button")
        // The server's link for the article, without the content URL.
        assertEquals("/share/articles/cw-20240512/114", sharedPath(host))
        host.execute("back")
        host.execute("tap Read")
        host.viewOnceShown("@id/pagenumLabel", 20_000)
        host.execute("wait 3000")
        host.execute("tap @id/share_button")
        assertEquals("/share/spreads/10041", sharedPath(host))
    }

    /** The path of the link in the share sheet, once asked for. */
    private fun sharedPath(host: ReaderDriver): String {
        // The share sheet opens outside the app, so the driver records it among others'
        // activities.
        host.waitUntil { host.othersActivities.isNotEmpty() }
        val chooser = host.othersActivities.last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Cleared so the next call waits for its own chooser. Otherwise the wait would pass at
        // once, and last() would return the previous intent.
        host.othersActivities.clear()
        // If the link doesn't start with the content URL, removePrefix returns it whole, and the
        // path assertion fails on the full link.
        return send.getStringExtra(Intent.EXTRA_TEXT)!!.removePrefix(System.getProperty("reader.contentUrl"))
    }
}
