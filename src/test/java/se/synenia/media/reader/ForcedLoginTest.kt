package se.synenia.media.reader

import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The launch flow's forced-login step when the server's configuration requires a logged-in user (StartTest: when it
 * does not), with the account link that the server's custom strings give.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ForcedLoginTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun requiredLoginStopsTheFlowAtTheLoginScreenBeforeTheStartPage() {
        val host = ReaderDriver()
        host.launch()
        host.textsOnceShown("Your privacy", 20_000)
        host.execute("tap Approve all")
        val texts = host.textsOnceShown("Log in to read", 20_000)
        assertTrue(texts.toString(), texts.contains("Log in"))
        assertFalse(texts.toString(), texts.contains("Welcome"))
        assertTrue(texts.toString(), texts.contains("Create an account")) // the server's custom strings give its link
    }

    companion object {
        private lateinit var server: ContentServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ReaderDriver.serveChangedConfiguration("\"required\": false", "\"required\": true")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
