/*
 * Holds the resolved colors one theme exposes: top bar, optional button, podcast badge and text
 * colors, plus the Material color scheme handed to MaterialTheme.
 */
package se.synenia.media.reader.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

data class PrenlyColors(
    val topBarColor: Color,
    val topBarTextColor: Color,
    val buttonsBackgroundColor: Color?,
    val buttonsTextColor: Color?,
    val podcastPremiumBadgeColor: Color,
    val podcastPremiumBadgeTextColor: Color,
    val muteTextColor: Color,
    val labelTextColor: Color,
    val neutralTextColor: Color,
    val itemLabelTextColor: Color,
    val material: ColorScheme
)
