package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Read aloud on a device without a speech engine: the reader's voice button shows how to get one, and its settings step opens the system's text-to-speech settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TtsMissingDialogTest : HostedProgramCase() {
    @Test
    fun theVoiceButtonShowsHowToGetAnEngine() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("School garden wins prize")
        host.textsOnceShown("The prize money buys a greenhouse.", 20_000)
        host.execute("tap @id/font_settings")
        val settings = host.textsOnceShown("Standard", 10_000) // the voice, with no engine to name it
        assertTrue(settings.toString(), settings.contains("Standard"))
        host.execute("tap @id/tts_voice_button")
        val dialog = host.textsOnceShown("Read aloud needs a voice", 10_000)
        assertTrue(dialog.toString(), dialog.contains("1. Download Speech Services by Google from Google Play."))
        host.execute("tap @id/settings_button")
        // The settings step starts the system's text-to-speech settings. The driver records that
        // activity rather than opening it.
        assertTrue(host.othersActivities.toString(), host.othersActivities.any { it.action == "com.android.settings.TTS_SETTINGS" })
    }

    companion object {
        /**
         * Runs once before the class's tests, so the app finds no speech engine from the start.
         * The value then holds for every test here.
         */
        @JvmStatic
        @BeforeClass
        fun noEngineInstalled() {
            HostedSpeechEngine.installed = false
        }
    }
}
