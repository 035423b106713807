/*
 * Tests where ReplicaPageBoxView places the call-to-action button it adds as a child, and when it
 * leaves it out. boxWithCta puts the view into a FrameLayout that becomes the activity's content
 * view, and gives it a URL box with the call to action. It then measures and lays the view out as
 * an exact square and idles the main looper. Every call to action built by cta has a large video
 * icon, the same colors and bottom-right gravity. Only the type changes between tests, plain icon
 * or labelled button.
 */
package se.synenia.media.reader.replica

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType

@RunWith(RobolectricTestRunner::class)
class ReplicaPageBoxViewTest {
    /**
     * The app's theme is applied before any box view is created, so the Material buttons the view
     * adds resolve their styles from it.
     */
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        .apply { setTheme(se.synenia.media.reader.R.style.Theme_App_Prenly) }

    private fun cta(type: ReplicaPageBoxCta.Type) = ReplicaPageBoxCta(
        type, ReplicaPageBoxCta.Icon.Video, ReplicaPageBoxCta.Size.Large, Color.WHITE, Color.BLACK, Color.RED,
        ReplicaPageBoxCta.Gravity(ReplicaPageBoxCta.Gravity.Vertical.Bottom, ReplicaPageBoxCta.Gravity.Horizontal.Right),
    )

    // Lays a box of the given size out in a page and lets its call to action render.
    private fun boxWithCta(sizePx: Int, cta: ReplicaPageBoxCta): ReplicaPageBoxView {
        val box = ReplicaPageBoxView(activity)
        FrameLayout(activity).also { activity.setContentView(it) }.addView(box, FrameLayout.LayoutParams(sizePx, sizePx))
        box.setBox(ReplicaPageBoxType.Url("https://example.com/video"), cta = cta)
        // EXACTLY specs fix the box at sizePx square whatever its parent would allow; this is the
        // size the call to action is compared with.
        box.measure(View.MeasureSpec.makeMeasureSpec(sizePx, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(sizePx, View.MeasureSpec.EXACTLY))
        box.layout(0, 0, sizePx, sizePx)
        // Runs work posted to the main looper before the test inspects the box's children.
        ShadowLooper.idleMainLooper()
        return box
    }

    @Test
    fun anIconCallToActionSitsInTheCornerTheGravityNames() {
        val box = boxWithCta(500, cta(ReplicaPageBoxCta.Type.IconOnly))

        val icon = box.getChildAt(0) as MaterialButton
        // Bottom and Right in the call to action's gravity become Gravity.BOTTOM or Gravity.RIGHT
        // on the button's FrameLayout params, and a large icon takes the replica_cta_icon_large
        // dimension as its width.
        assertEquals(Gravity.BOTTOM or Gravity.RIGHT, (icon.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(activity.resources.getDimensionPixelSize(se.synenia.media.reader.R.dimen.replica_cta_icon_large), icon.layoutParams.width)
    }

    @Test
    fun aCallToActionLargerThanItsBoxIsLeftOut() {
        val box = boxWithCta(10, cta(ReplicaPageBoxCta.Type.IconOnly))

        // A 10-pixel box cannot hold a large icon, so the view adds no child at all.
        assertEquals(0, box.childCount)
    }

    @Test
    fun aButtonCallToActionShowsItsLabel() {
        val box = boxWithCta(500, cta(ReplicaPageBoxCta.Type.Button("Watch")))

        // The Button type carries its label, which becomes the button's text.
        assertEquals("Watch", (box.getChildAt(0) as MaterialButton).text.toString())
    }
}
