/*
 * Runs TtsService under Robolectric with an adapter that speaks nothing itself: each text the
 * service hands over as unspoken is recorded in unspoken. One test checks that a toast goes to the
 * adapter and then to the class-wide toast-end listeners. The other checks that an utterance
 * queued behind a raw sound reaches the adapter only after the shadow media player finishes that
 * sound.
 */
package se.synenia.tts

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import unnamed.Utterance

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TtsServiceTest {

    /**
     * Filled on the main looper, so each test idles it before reading the list.
     */
    private val unspoken = mutableListOf<String>()

    private val adapter = object : TtsAdapter {
        override fun debugLog(message: String) = Unit
        override fun getSpeechRate() = 1f
        override fun getSpeechPitch() = 1f
        override fun getSelectedVoice() = ""
        override fun setSelectedVoice(voice: String) = Unit
        override fun onUnspokenUtterance(text: String): Long = 0L.also { unspoken += text }
    }

    @Test
    fun aToastThatNoVoiceCanSpeakIsHandedToTheAppAndEnds() {
        val context = RuntimeEnvironment.getApplication()
        val service = TtsService(context, AudioPlayer(context), adapter, false)
        val ended = mutableListOf<String>()
        // The listener is registered on TtsService's companion, not on the service built above.
        TtsService.addToastEndListener { text, _, _ -> ended += text }

        service.sendToast(TtsToast(false, "Page 3", null))
        // The handoff to the adapter and the end callback both run from the main looper's queue.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Page 3"), unspoken)
        assertEquals(listOf("Page 3"), ended)
    }

    @Test
    fun speechQueuedBehindASoundStartsWhenTheSoundEnds() {
        // Every media the shadow player loads reports a 50 ms length and no preparation delay, so
        // the sound ends soon after it starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }
        val context = RuntimeEnvironment.getApplication()
        // The instance is not kept, because play and enqueue below are called on TtsService's
        // companion.
        TtsService(context, AudioPlayer(context), adapter, false)

        TtsService.play(R.raw.talsyntessaknas)
        TtsService.enqueue(Utterance("After the sound"))
        // The sound's end comes from the player's timer, then on the main thread
        val deadline = System.currentTimeMillis() + 5_000
        // Stops as soon as the adapter gets a text. After 5 s with nothing, the list stays empty
        // and the assert below fails.
        while (unspoken.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        // Only the queued utterance arrives; the raw sound itself is never handed over as text.
        assertEquals(listOf("After the sound"), unspoken)
    }
}
