/*
 * Content lambda that draws the favourite icon for one boolean state: a tinted filled heart when
 * isFavorite is true, otherwise an untinted outlined heart. The four-argument invoke casts its
 * untyped arguments and forwards them to the typed invoke, then returns Jk1.a. Each icon's vector
 * is built from path steps on first use and stored in a static field, pw1.e or Mt1.f, so later
 * calls reuse it. Each branch passes its own integer to ew.T on the composer before drawing and
 * calls ew.q(false) afterwards.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.layout.c
import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.theme.Dimensions
import unnamed.Av
import unnamed.E7
import unnamed.Ew
import unnamed.I50
import unnamed.Jk1
import unnamed.Mt1
import unnamed.Pb
import unnamed.TE0
import unnamed.Xs0
import unnamed.Xu
import unnamed.aZ
import unnamed.b60
import unnamed.ln1
import unnamed.mu
import unnamed.pw1
import unnamed.x71
import unnamed.xw

internal object FavoriteToggleLambda : aZ {
    /**
     * o3 may be any Number and is narrowed to Int; an argument of the wrong type fails here with
     * ClassCastException.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        invoke(o as E7, o1 as Boolean, o2 as xw, (o3 as Number).toInt())
        return Jk1.a
    }

    fun invoke(animatedContentScope: E7, isFavorite: Boolean, composer: xw, changed: Int) {
        val companion = Xs0.a
        if (isFavorite) {
            val ew = composer as Ew
            ew.T(158730911)
            val modifier = c.f(companion, Dimensions.Icon.INSTANCE.getLarge_D9Ej5fM())
            var icon = pw1.e
            // The vector is built only while pw1.e is null and is written back afterwards, so this
            // path runs at most once while the field keeps its value.
            if (icon == null) {
                val builder = b60("Filled.Favorite", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = ln1.a
                val fill = x71(mu.b)
                val path = Pb(4, false)
                path.t(12.0f, 21.35f)
                path.s(-1.45f, -1.32f)
                path.j(5.4f, 15.36f, 2.0f, 12.28f, 2.0f, 8.5f)
                path.j(2.0f, 5.42f, 4.42f, 3.0f, 7.5f, 3.0f)
                path.k(1.74f, 0.0f, 3.41f, 0.81f, 4.5f, 2.09f)
                path.j(13.09f, 3.81f, 14.76f, 3.0f, 16.5f, 3.0f)
                path.j(19.58f, 3.0f, 22.0f, 5.42f, 22.0f, 8.5f)
                path.k(0.0f, 3.78f, -3.4f, 6.86f, -8.55f, 11.54f)
                path.r(12.0f, 21.35f)
                path.i()
                b60.a(builder, path.a, fill)
                icon = builder.b()
                pw1.e = icon
            }
            // Fixed tint for the filled icon; the outlined branch passes 0L in this position
            // instead.
            val tint = TE0.e(4292303434L)
            I50.a(icon, Xu.g0(ew, R.string.remove_favorite), modifier, tint, ew, 3456, 0)
            ew.q(false)
        } else {
            if (isFavorite) {
                val ew = composer as Ew
                ew.T(-964711771)
                ew.q(false)
                throw Av(false)
            }
            val ew = composer as Ew
            ew.T(159055543)
            val modifier = c.f(companion, Dimensions.Icon.INSTANCE.getLarge_D9Ej5fM())
            // Same build-once pattern as the filled icon, cached separately in Mt1.f so the two
            // shapes never overwrite each other.
            var icon = Mt1.f
            if (icon == null) {
                val builder = b60("Filled.FavoriteBorder", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = ln1.a
                val fill = x71(mu.b)
                val path = Pb(4, false)
                path.t(16.5f, 3.0f)
                path.k(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f)
                path.j(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f)
                path.j(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f)
                path.k(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f)
                path.r(12.0f, 21.35f)
                path.s(1.45f, -1.32f)
                path.j(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f)
                path.j(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f)
                path.i()
                path.t(12.1f, 18.55f)
                path.s(-0.1f, 0.1f)
                path.s(-0.1f, -0.1f)
                path.j(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f)
                path.j(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f)
                path.k(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f)
                path.q(1.87f)
                path.j(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f)
                path.k(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f)
                path.k(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f)
                path.i()
                b60.a(builder, path.a, fill)
                icon = builder.b()
                Mt1.f = icon
            }
            // Unlike the filled branch, passes no tint value and different trailing integers (384
            // and 8 instead of 3456 and 0).
            I50.a(icon, Xu.g0(ew, R.string.remove_favorite), modifier, 0L, ew, 384, 8)
            ew.q(false)
        }
    }
}
