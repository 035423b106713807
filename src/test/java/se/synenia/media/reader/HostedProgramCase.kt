package se.synenia.media.reader

import contentserver.ContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A job run from the program's start (the manifest's Application, the driver as host) against the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = HostedReaderApplication::class, shadows = [HostedMediaSessions.AndroidMediaController::class, HostedSpeechEngine::class])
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
