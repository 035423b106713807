package se.synenia.media.reader.ui.view

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.ThemeKt
import se.synenia.media.reader.ui.util.CustomStringsKt
import unnamed.BX0
import unnamed.Ew
import unnamed.Jk1
import unnamed.LQ0
import unnamed.WY
import unnamed.Xp0
import unnamed.Xs0
import unnamed.YY
import unnamed.at0
import unnamed.d90
import unnamed.pi
import unnamed.si
import unnamed.ve1
import unnamed.vu
import unnamed.xw

fun PremiumBadge(modifier: at0?, composer: xw?, changed: Int, defaultMask: Int) {
    var currentModifier = modifier
    val ew = composer as Ew
    ew.V(-1181220925)
    val modifierDefault = defaultMask and 1
    val dirty: Int
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (ew.f(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((dirty and 0xb) == 2 && ew.z()) {
        ew.N()
    } else {
        if (modifierDefault != 0) {
            currentModifier = Xs0.a
        }
        val label = CustomStringsKt.rememberCustomString(
            ew.k(AndroidCompositionLocals_androidKt.b) as Context,
            "label_podcast_premium", R.string.premium, ew, 56
        )
        val theme = Xp0.a
        PrenlyBadge_eopBjH0(
            currentModifier,
            ThemeKt.getPrenlyColors(theme, ew, 0).getPodcastPremiumBadgeColor_0d7_KjU(),
            ThemeKt.getPrenlyColors(theme, ew, 0).getPodcastPremiumBadgeTextColor_0d7_KjU(),
            label, ew, dirty and 0xe, 0
        )
    }
    // Register the restart lambda used when this group is recomposed.
    val scope = ew.s()
    if (scope != null) {
        val finalModifier = currentModifier
        scope.d = object : WY {
            override fun invoke(o: Any?, o1: Any?): Any? {
                PremiumBadge(finalModifier, o as xw, d90.m0(changed or 1), defaultMask)
                return Jk1.a
            }
        }
    }
}

fun PrenlyBadge_eopBjH0(
    modifier: at0?,
    backgroundColor: Long,
    textColor: Long,
    text: String,
    composer: xw?,
    changed: Int,
    defaultMask: Int,
) {
    var dirty = changed
    val ew = composer as Ew
    ew.V(-1410344165)
    val modifierDefault = defaultMask and 1
    var currentModifier: at0?
    if (modifierDefault != 0) {
        dirty = changed or 6
        currentModifier = modifier
    } else if ((changed and 0xe) == 0) {
        currentModifier = modifier
        dirty = (if (ew.f(modifier)) 4 else 2) or changed
    } else {
        currentModifier = modifier
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if ((defaultMask and 2) == 0 && ew.e(backgroundColor)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if ((defaultMask and 4) == 0 && ew.e(textColor)) 256 else 128)
    }
    if ((defaultMask and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (ew.f(text)) 2048 else 1024)
    }
    var color = backgroundColor
    var contentColor = textColor
    if ((dirty and 0x16db) == 1170 && ew.z()) {
        ew.N()
    } else {
        ew.P()
        if ((changed and 1) != 0 && !ew.y()) {
            ew.N()
            if ((defaultMask and 2) != 0) {
                dirty = dirty and 0x70.inv()
            }
            if ((defaultMask and 4) != 0) {
                dirty = dirty and 0x380.inv()
            }
        } else {
            if (modifierDefault != 0) {
                currentModifier = Xs0.a
            }
            if ((defaultMask and 2) != 0) {
                color = vu.d(si.a, ew)
                dirty = dirty and 0x70.inv()
            }
            if ((defaultMask and 4) != 0) {
                contentColor = vu.b(color, ew)
                dirty = dirty and 0x380.inv()
            }
        }
        ew.r()
        pi.a(currentModifier, color, contentColor, LQ0.R(1208465166, object : YY {
            override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
                invoke(o as BX0, o1 as xw, (o2 as Number).toInt())
                return Jk1.a
            }

            fun invoke(badgeScope: BX0, contentComposer: xw, contentChanged: Int) {
                if ((contentChanged and 0x51) == 16) {
                    val contentEw = contentComposer as Ew
                    if (contentEw.z()) {
                        contentEw.N()
                        return
                    }
                }
                val companion = Xs0.a
                val padding = Dimensions.Padding.INSTANCE
                val xsmall = padding.getXsmall_D9Ej5fM()
                ve1.b(
                    text, androidx.compose.foundation.layout.a.i(companion, padding.getXsmall_D9Ej5fM(), xsmall),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    contentComposer, 0, 0, 131068
                )
            }
        }, ew), ew, (dirty and 0xe) or 0xc00 or (dirty and 0x70) or (dirty and 0x380))
    }
    // Register the restart lambda used when this group is recomposed.
    val scope = ew.s()
    if (scope != null) {
        val finalModifier = currentModifier
        val finalColor = color
        val finalContentColor = contentColor
        scope.d = object : WY {
            override fun invoke(o: Any?, o1: Any?): Any? {
                PrenlyBadge_eopBjH0(
                    finalModifier, finalColor, finalContentColor, text, o as xw,
                    d90.m0(changed or 1), defaultMask
                )
                return Jk1.a
            }
        }
    }
}
