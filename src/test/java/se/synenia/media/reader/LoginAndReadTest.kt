package se.synenia.media.reader

import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.replica.ReplicaPageView
import java.io.File

/** An issue the user has no access to: the login dialog, the server's login, then the issue opens in the page viewer with its first page. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginAndReadTest {
    @After
    fun tearDown() {
        stopKoin()
    }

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
        host.textsOnceShown("Pagenum format", 20_000)
        host.execute("wait 3000")
        val page = host.find("@id/left_image_view") as ReplicaPageView
        assertEquals(60 to 85, page.pageWidth to page.pageHeight) // the size of page 1's JPEG
    }

    companion object {
        private lateinit var server: ContentServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Robolectric has no PDF renderer (PdfRenderer's pdfium is native), so the server has the pages as JPEG only
            server = ReaderDriver.serveChangedData { data ->
                File(data, "media").listFiles { file -> file.name.startsWith("pg-") && file.name.endsWith(".pdf") }!!.forEach(File::delete)
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
