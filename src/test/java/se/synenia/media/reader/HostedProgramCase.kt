package se.synenia.media.reader

import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A job run from the program's start (the manifest's Application, the driver as host) against the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class)
abstract class HostedProgramCase {
    @After
    fun tearDown() {
        stopKoin()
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
