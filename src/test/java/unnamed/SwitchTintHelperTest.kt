/*
 * Builds a real SwitchCompat under Robolectric, gives it a green track tint of its own, and runs
 * SwitchTintHelper over it twice: first with brand button colours, then with empty ones. The first
 * pass must tint the state set at STATE_COLORS[0] in the brand colour and still report green for
 * STATE_COLORS[1]. The second pass must leave the very list object the switch started with.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.synenia.media.reader.R
import se.synenia.prenly.domain.model.color.ThemeConfig

/** A switch in the brand colours keeps its own unchecked colours, and gets its own tint back when the configuration drops them. */
@RunWith(RobolectricTestRunner::class)
class SwitchTintHelperTest {
    @Test
    fun theBrandTintGoesOverTheSwitchsOwnAndNeverBecomesIt() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App_Prenly)
        // A single-colour list answers GREEN for any state, so any state the helper does not take
        // over still reads GREEN.
        val own = ColorStateList.valueOf(Color.GREEN)
        val switch = SwitchCompat(context).apply { trackTintList = own }
        val helper = SwitchTintHelper(switch)

        helper.updateColors(ThemeConfig.ButtonColors("rgb(31, 78, 121)", "rgb(255, 255, 255)"))
        helper.applyTo(switch)
        val track = switch.trackTintList!!
        // The string "rgb(31, 78, 121)" must come out as the int Color.rgb(31, 78, 121); the
        // fallback 0 is returned only when no entry of the list matches the state.
        assertEquals(Color.rgb(31, 78, 121), track.getColorForState(SwitchTintHelper.STATE_COLORS[0], 0))
        assertEquals(Color.GREEN, track.getColorForState(SwitchTintHelper.STATE_COLORS[1], 0))

        helper.updateColors(ThemeConfig.ButtonColors())
        helper.applyTo(switch)
        // assertSame checks identity, so a rebuilt list that merely equals the original would fail
        // here.
        assertSame(own, switch.trackTintList)
    }
}
