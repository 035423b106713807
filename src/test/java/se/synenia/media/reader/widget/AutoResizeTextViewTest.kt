/*
 * Measures an AutoResizeTextView at a fixed width with one line allowed, and checks the text size
 * it ends at, starting from 40 px. NATIVE graphics mode gives Robolectric real text measurement,
 * so widths and line counts come from actual font metrics.
 */
package se.synenia.media.reader.widget

import android.util.TypedValue
import android.view.ViewGroup.LayoutParams
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoResizeTextViewTest {

    private val view = AutoResizeTextView(RuntimeEnvironment.getApplication()).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f)
        maxLines = 1
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * The width is EXACTLY the given pixels, so the text must fit it. The height is UNSPECIFIED,
     * so height never limits the size.
     */
    private fun measure(width: Int) =
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

    @Test
    fun textThatFitsKeepsItsSize() {
        view.text = "Ny"
        measure(1000)
        // A delta of 0f demands exactly 40, with no rounding.
        assertEquals(40f, view.textSize, 0f)
    }

    @Test
    fun textTooWideShrinksUntilItFitsOneLineAndGrowsBackForShorterText() {
        view.text = "Dagens Nyheter, söndag 12 maj"
        measure(300)
        val shrunk = view.textSize
        assertTrue("shrunk to $shrunk", shrunk < 40f)
        // Measuring with the view's own paint at the shrunk size checks that the whole string fits
        // the 300 px width.
        assertTrue(view.paint.measureText(view.text.toString()) <= 300f)
        assertEquals(1, view.layout.lineCount)

        // The same view, already shrunk, gets short text and must return to 40 px rather than
        // staying at the shrunk size.
        view.text = "Ny"
        measure(300)
        assertEquals(40f, view.textSize, 0f)
    }
}
