package se.synenia.media.reader

import android.webkit.WebView
import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The settings tab, from the tab bar's overflow menu: its items, and the licences they open. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theSettingsTabOpensTheLicences() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.textsOnceShown("Latest issues", 20_000)
        host.execute("tap More")
        host.execute("tap Settings")
        val settings = host.textsOnceShown("Licences", 20_000)
        assertTrue(settings.toString(), settings.containsAll(listOf("Log in", "Version 12.11.0 (2024060190)")))
        host.execute("tap Licences")
        host.execute("wait 1000")
        val licences = shadowOf(host.find("@id/licenses_webview") as WebView).lastLoadData.data
        assertTrue(licences, licences.contains("Open source licences"))
    }

    companion object {
        private lateinit var server: ContentServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ReaderDriver.serveChangedData { }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}
