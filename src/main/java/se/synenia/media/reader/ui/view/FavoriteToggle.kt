package se.synenia.media.reader.ui.view

import unnamed.Ew
import unnamed.GY
import unnamed.IY
import unnamed.Jk1
import unnamed.LQ0
import unnamed.TE0
import unnamed.WY
import unnamed.Yi1
import unnamed.d90
import unnamed.ww
import unnamed.xw

fun FavoriteToggle(
    active: Boolean,
    onToggle: IY,
    composer: xw?,
    changed: Int
) {
    val ew = composer as Ew
    ew.V(-1755329602)
    var dirty: Int = if ((changed and 0xe) == 0) {
        (if (ew.g(active)) 4 else 2) or changed
    } else changed
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (ew.h(onToggle)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && ew.z()) {
        ew.N()
    } else {
        ew.T(1488028830)
        // Recreate the click handler only when the callback or the state changed.
        val invalid = (if ((dirty and 0x70) == 32) 1 else 0) or (if ((dirty and 0xe) != 4) 0 else 1)
        var remembered: Any? = ew.I()
        if (invalid != 0 || remembered === ww.a) {
            remembered = object : GY {
                override fun invoke(): Any? {
                    toggleFavorite(onToggle, active)
                    return Jk1.a
                }
            }
            ew.d0(remembered)
        }
        val onClick = remembered as GY
        ew.q(false)
        Yi1.b(onClick, null, false, null, null, LQ0.R(-1433700799, object : WY {
            override fun invoke(o: Any?, o1: Any?): Any? {
                invoke(o as xw, (o1 as Number).toInt())
                return Jk1.a
            }

            fun invoke(contentComposer: xw, contentChanged: Int) {
                if ((contentChanged and 0xb) == 2) {
                    val contentEw = contentComposer as Ew
                    if (contentEw.z()) {
                        contentEw.N()
                        return
                    }
                }
                TE0.b(
                    active, null, null, null, "like_toggle", null,
                    `ComposableSingletons$FavoriteToggleKt`.`getLambda_1$reader_standardAuthPrenlyPushProviderDidomiCmpSystemvoiceFirebaseReportingRelease`(),
                    contentComposer, 1597440
                )
            }
        }, ew), ew, 196608, 30)
    }
    // Register the restart lambda used when this group is recomposed.
    val scope = ew.s()
    if (scope != null) {
        scope.d = object : WY {
            override fun invoke(o: Any?, o1: Any?): Any? {
                FavoriteToggle(active, onToggle, o as xw, d90.m0(changed or 1))
                return Jk1.a
            }
        }
    }
}

private fun toggleFavorite(onToggle: IY, active: Boolean) {
    onToggle.invoke(!active)
}
