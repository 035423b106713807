/*
 * Drives DoubleClickListener by hand with pointer-down and pointer-up calls on one bare View, and
 * records each click it reports, by name and in order. Between steps it moves the Robolectric main
 * looper's clock on by a second. The test checks two things: two taps with a drag between them
 * give one single click, and two taps with no time between them give one double click.
 */
package se.synenia.media.reader.touch_dispatcher

import android.view.View
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DoubleClickListenerTest {
    @Test
    fun aTapAfterATapAndADragIsASingleClickAndTwoQuickTapsADoubleOne() {
        val clicks = mutableListOf<String>()
        val listener = object : DoubleClickListener() {
            override fun onSingleClick(view: View, screenX: Float, screenY: Float) { clicks += "single" }
            override fun onDoubleClick(view: View, screenX: Float, screenY: Float) { clicks += "double" }
        }
        val view = View(RuntimeEnvironment.getApplication())
        fun tap() {
            listener.onScreenPointerDown()
            listener.onPointerUp(view, 1f, 1f)
        }

        tap()
        listener.onScreenPointerDown() // a drag, which brings no click
        // A second passes on the main looper's clock, so the next tap is not paired with the first
        // one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tap()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("single"), clicks)

        // No looper time passes between these two taps, so they count as one double click and give
        // no single.
        tap()
        tap()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("single", "double"), clicks)
    }
}
