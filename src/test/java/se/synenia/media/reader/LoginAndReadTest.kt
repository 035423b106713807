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
        host.textsOnceShown("Latest issue header read text", 20_000)
        host.execute("wait 3000")
        host.execute("tap Latest issue header read text")
        val dialog = host.textsOnceShown("Dialog login header", 20_000)
        assertTrue(dialog.toString(), dialog.contains("Dialog login header"))
        host.logIn("reader", "reader-pass")
        fun pageSize() = (host.find("@id/left_image_view") as ReplicaPageView?)?.let { it.pageWidth to it.pageHeight }
        host.waitUntil { pageSize() == 60 to 85 }
        assertEquals(60 to 85, pageSize()) // the size of page 1's JPEG
    }
}
