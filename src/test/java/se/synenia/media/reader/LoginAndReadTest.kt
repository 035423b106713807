package se.synenia.media.reader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.replica.ReplicaPageView

/** An issue the user has no access to: the login dialog, the server's login, then the issue opens in the page viewer with its first page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginAndReadTest : HostedProgramCase() {
    @Test
    fun loggingInOpensTheLatestIssueOnItsFirstPage() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.textsOnceShown("Read", 20_000)
        host.execute("wait 3000")
        host.execute("tap Read")
        val dialog = host.textsOnceShown("Enter your username and password.", 20_000)
        assertTrue(dialog.toString(), dialog.contains("Log in"))
        host.logIn("reader", "reader-pass")
        fun pageSize() = (host.find("@id/left_image_view") as ReplicaPageView?)?.let { it.pageWidth to it.pageHeight }
        // The page view reports its page's pixel size once the image is in. 60 by 85 is page 1's
        // JPEG, so a placeholder or another page never matches.
        host.waitUntil { pageSize() == 60 to 85 }
        assertEquals(60 to 85, pageSize()) // the size of page 1's JPEG
    }
}
