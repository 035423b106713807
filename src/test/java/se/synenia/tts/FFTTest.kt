/*
 * Checks FFT on 64 samples of a sine with amplitude 1000 that completes 4 cycles across the
 * buffer. The forward and then the inverse transform must round back to exactly the same shorts. A
 * single-frequency transform must find the sine's energy at bin 4 and about none at bin 7.
 */
package se.synenia.tts

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sin

class FFTTest {

    private val size = 64
    /**
     * Four whole cycles in 64 samples put the signal's energy in frequency bin 4.
     */
    private val signal = ShortArray(size) { (1000 * sin(2 * PI * 4 * it / size)).roundToInt().toShort() }

    @Test
    fun theInverseTransformGivesTheSignalBack() {
        val fft = FFT(size)
        val spectrum = fft.createBuffer()
        val back = fft.createBuffer()
        fft.compute(signal, spectrum)
        fft.computeInverse(spectrum, back)

        val samples = ShortArray(size)
        back.getReal(samples)
        assertArrayEquals(signal, samples)
    }

    @Test
    fun aSineShowsOnlyAtItsOwnFrequency() {
        val fft = FFT(size)
        val atFour = fft.computeSingleFrequency(signal, 4)
        // A real sine of amplitude A over N samples has magnitude N*A/2 in its bin, here 64*1000/2
        // = 32000; the tolerance of 50 absorbs rounding to shorts.
        assertEquals(size * 1000 / 2.0, hypot(atFour.a().toDouble(), atFour.b().toDouble()), 50.0)
        val atSeven = fft.computeSingleFrequency(signal, 7)
        assertEquals(0.0, hypot(atSeven.a().toDouble(), atSeven.b().toDouble()), 50.0)
    }

    @Test(expected = IllegalArgumentException::class)
    fun buffersMustBeAPowerOfTwo() {
        // 48 is not a power of two, so the constructor must throw.
        FFT(48)
    }
}
