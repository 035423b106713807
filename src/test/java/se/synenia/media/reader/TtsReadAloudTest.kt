/*
 * Opens an article logged in and taps play. It then polls Robolectric's shadow of the latest
 * TextToSpeech instance until the next article's sentence is in its spoken list, and checks that
 * both the opened article's sentence and the next one's were spoken.
 */
package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

/** Reading aloud in the article reader: the play button has the device's speech engine speak the article, then the next one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TtsReadAloudTest : HostedProgramCase() {
    @Test
    fun thePlayButtonReadsTheArticleAndTheNextAloud() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("School garden wins prize")
        host.textsOnceShown("The prize money buys a greenhouse.", 20_000)
        host.execute("tap @id/play_button")
        val next = "Hundreds of cyclists crossed the harbour bridge in the first hour."
        // The instance is looked up on every call, so the list is always that of whichever
        // TextToSpeech was created last.
        fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        host.waitUntil { next in spoken() }
        val spoken = spoken()
        assertTrue(spoken.toString(), spoken.contains("The prize money buys a greenhouse."))
        assertTrue(spoken.toString(), spoken.contains(next))
    }
}
