/*
 * Builds ColorStringValueWithDefaultColorResource values that pair an optional color string with a
 * fallback color resource. They cover the top-bar background and text and the podcast premium
 * badge, and a status-bar color is derived by darkening the resolved top-bar background.
 */
@file:JvmName("ColorStringValueWithDefaultColorResourceKt")

package se.synenia.media.reader.config

import android.content.Context
import androidx.compose.ui.graphics.Color
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.ColorResourceIds as BaseColorResourceIds
import unnamed.ColorResourceIds
import unnamed.darkenColor

fun String?.topBarColorWithDefault(): ColorStringValueWithDefaultColorResource =
    ColorStringValueWithDefaultColorResource(
        color = this,
        defaultColorResource = ColorResourceIds.startPageTopBarBackgroundDefault,
    )

fun String?.topBarTextColorWithDefault(): ColorStringValueWithDefaultColorResource =
    ColorStringValueWithDefaultColorResource(
        color = this,
        defaultColorResource = BaseColorResourceIds.white,
    )

/**
 * Darkening is applied to the already resolved int, so it acts on whichever color resolveColor
 * picked, the string or the default resource.
 */
fun ThemeConfig.TopBarColors.matchingStatusBarColor(context: Context): Color {
    return Color(
        topBarBackgroundColor.topBarColorWithDefault().resolveColor(context)
            .darkenColor()
    )
}

/**
 * The podcast-specific label color wins, and the general button color is used only when it is
 * null.
 */
fun ThemeConfig.podcastPremiumBadgeColorWithDefault(): ColorStringValueWithDefaultColorResource =
    ColorStringValueWithDefaultColorResource(
        color = podcastColors.premiumLabelBackgroundColor ?: buttonColors.backgroundColor,
        defaultColorResource = ColorResourceIds.podcastPremiumTextBackground,
    )

fun ThemeConfig.podcastPremiumBadgeTextColorWithDefault(): ColorStringValueWithDefaultColorResource =
    ColorStringValueWithDefaultColorResource(
        color = podcastColors.premiumLabelColor ?: buttonColors.textColor,
        defaultColorResource = ColorResourceIds.podcastPremiumText,
    )
