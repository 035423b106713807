/*
 * Checks how TtsStandard maps positions in the spoken string back into the displayed text, for
 * plain text where both strings are the same. An index in range maps unchanged, an index past the
 * end is clamped to 11, the text length, and a negative index is clamped to 0.
 */
package se.synenia.tts

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.Utterance

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TtsStandardTest {

    @Test
    fun spokenPositionsMapIntoTheDisplayedTextAndStayInsideIt() {
        // The two lambdas are callbacks this test does not exercise.
        val tts = TtsStandard(RuntimeEnvironment.getApplication(), {}, {})
        val utterance = Utterance("Hello world")

        assertEquals("Hello world", tts.getTtsString(utterance))
        assertEquals(6, tts.toDisplayIndex(utterance, 6))
        assertEquals(11, tts.toDisplayIndex(utterance, 40))
        assertEquals(0, tts.toDisplayIndex(utterance, -3))
    }
}
