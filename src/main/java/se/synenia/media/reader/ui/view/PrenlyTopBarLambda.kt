/*
 * Draws the top bar's back-arrow icon, tinted with the theme's top bar text colour and described
 * by R.string.action_close. The arrow vector is built on first use and cached in vA.f, so later
 * calls reuse it. The typed invoke may skip drawing entirely: when changed masked with 0xb gives 2
 * and ew.z() is true, it calls ew.N() and returns.
 */
package se.synenia.media.reader.ui.view

import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.theme.ThemeKt
import unnamed.Ew
import unnamed.I50
import unnamed.Jk1
import unnamed.Pb
import unnamed.WY
import unnamed.Xp0
import unnamed.Xu
import unnamed.b60
import unnamed.ln1
import unnamed.mu
import unnamed.vA
import unnamed.x71
import unnamed.xw

internal object PrenlyTopBarLambda : WY {

    override fun invoke(o: Any?, o1: Any?): Any? {
        invoke(o as xw, (o1 as Number).toInt())
        return Jk1.a
    }

    fun invoke(composer: xw, changed: Int) {
        // Example: changed = 2 and changed = 6 both give 2 (6 and 0xb is 2), so ew.z() is checked;
        // changed = 4 gives 0, so the icon is drawn without that check.
        if ((changed and 0xb) == 2) {
            val ew = composer as Ew
            if (ew.z()) {
                ew.N()
                return
            }
        }
        var icon = vA.f
        if (icon == null) {
            val builder = b60("Filled.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fillType = ln1.a
            val fill = x71(mu.b)
            val path = Pb(4, false)
            path.t(20.0f, 11.0f)
            path.p(7.83f)
            path.s(5.59f, -5.59f)
            path.r(12.0f, 4.0f)
            path.s(-8.0f, 8.0f)
            path.s(8.0f, 8.0f)
            path.s(1.41f, -1.41f)
            path.r(7.83f, 13.0f)
            path.p(20.0f)
            path.w(-2.0f)
            path.i()
            b60.a(builder, path.a, fill)
            icon = builder.b()
            vA.f = icon
        }
        I50.a(
            icon, Xu.g0(composer, R.string.action_close), null,
            ThemeKt.getPrenlyColors(Xp0.a, composer, 0).getTopBarTextColor_0d7_KjU(), composer, 0, 4
        )
    }
}
