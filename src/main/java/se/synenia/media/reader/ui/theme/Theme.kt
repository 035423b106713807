/*
 * Builds a light theme from a ThemeConfig and publishes it twice. The Material scheme goes to
 * MaterialTheme, and the full PrenlyColors set goes into a composition local that getPrenlyColors
 * reads back, so PrenlyTheme must wrap any caller. UpdateStatusBarColor stands apart: it paints
 * the host Activity's status bar and picks icon contrast from luminance.
 */
package se.synenia.media.reader.ui.theme

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.WindowManager

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

import se.synenia.media.reader.config.podcastPremiumBadgeColorWithDefault
import se.synenia.media.reader.config.podcastPremiumBadgeTextColorWithDefault
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.prenly.domain.model.color.ThemeConfig

import unnamed.parseRgbColor

/**
 * There is no default value, so reading this outside PrenlyTheme throws with this message.
 */
private val LocalColors = compositionLocalOf<PrenlyColors> { error("CompositionLocal LocalColors not present") }

@Composable
fun PrenlyTheme(
    config: ThemeConfig = ThemeConfig(),
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    // Keyed on config only, so colors are rebuilt when an unequal config arrives; a new context
    // alone does not rebuild them.
    val colors = remember(config) { buildLightColorScheme(context, config) }
    val typography = remember(context) { buildTypography(buildDefaultFontFamily(context)) }

    CompositionLocalProvider(LocalColors provides colors) {
        MaterialTheme(
            colorScheme = colors.material,
            typography = typography,
            content = content
        )
    }
}

/**
 * This is an extension on the MaterialTheme object, so callers write
 * MaterialTheme.getPrenlyColors() next to MaterialTheme.colorScheme.
 */
@Composable
fun MaterialTheme.getPrenlyColors(): PrenlyColors {
    return LocalColors.current
}

@SuppressLint("ContextCastToActivity")
@Composable
fun UpdateStatusBarColor(statusBarColor: Color) {
    // If the context is not an Activity, the composable does nothing.
    val activity = LocalContext.current as? Activity ?: return
    val window = activity.window ?: return
    val view = LocalView.current

    // Reruns only when the color changes. White has luminance 1.0, so the status bar gets dark
    // icons; black has 0.0, so it keeps light ones.
    LaunchedEffect(statusBarColor) {
        val isLightStatusBar = statusBarColor.luminance() > 0.5f

        // Let the window draw the status bar background itself, without translucency
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This takes effect only after the flag changes above, which is why they come first.
        window.statusBarColor = statusBarColor.toArgb()

        WindowInsetsControllerCompat(window, view).apply {
            isAppearanceLightStatusBars = isLightStatusBar
        }
    }
}

/**
 * Only the top bar, button and badge colors come from the config; the text colors and the Material
 * scheme are fixed.
 */
private fun buildLightColorScheme(context: Context, themeConfig: ThemeConfig): PrenlyColors {
    val topBarColor = Color(themeConfig.topBarColors.topBarBackgroundColor.topBarColorWithDefault().resolveColor(context))
    val topBarTextColor = Color(themeConfig.topBarColors.topBarTextColor.topBarTextColorWithDefault().resolveColor(context))
    // This is null when parseRgbColor yields null, which leaves the button colors unset for
    // callers to handle.
    val buttonsBackgroundColor = themeConfig.buttonColors.backgroundColor.parseRgbColor()?.let { Color(it) }
    val buttonsTextColor = themeConfig.buttonColors.textColor.parseRgbColor()?.let { Color(it) }
    val podcastPremiumBadgeColor = themeConfig.podcastPremiumBadgeColorWithDefault().resolvedComposeColor(context)
    val podcastPremiumBadgeTextColor = themeConfig.podcastPremiumBadgeTextColorWithDefault().resolvedComposeColor(context)
    val muteTextColor = Color(0xFF666666)
    val labelTextColor = Color(0xFF000000)
    val itemLabelTextColor = Color(0xFF797979)
    val neutralTextColor = Color(0xFF404040)

    // Only three roles are set; every other role keeps the lightColorScheme defaults.
    val materialColorScheme = lightColorScheme(
        primary = Color(0xFF2376D8),
        secondary = Color(0xFF0D9184),
        tertiary = Color(0xFF648FDF)
    )

    // The arguments are positional and mostly of type Color, so swapping two would compile and
    // silently exchange colors.
    return PrenlyColors(
        topBarColor,
        topBarTextColor,
        buttonsBackgroundColor,
        buttonsTextColor,
        podcastPremiumBadgeColor,
        podcastPremiumBadgeTextColor,
        muteTextColor,
        labelTextColor,
        neutralTextColor,
        itemLabelTextColor,
        materialColorScheme,
    )
}
