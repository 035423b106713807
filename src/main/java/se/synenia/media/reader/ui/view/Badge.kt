/*
 * Draws small text badges using Material 3's Badge. PrenlyBadge wraps padded text in a Badge with
 * the given colours. PremiumBadge feeds it a configurable premium label and the theme's podcast
 * premium badge colours, so callers can only change its modifier.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgeDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.getPrenlyColors
import se.synenia.media.reader.ui.util.rememberCustomString

@Composable
fun PremiumBadge(modifier: Modifier = Modifier) {
    val label = rememberCustomString(LocalContext.current, "label_podcast_premium", R.string.premium)
    PrenlyBadge(
        modifier,
        MaterialTheme.getPrenlyColors().podcastPremiumBadgeColor,
        MaterialTheme.getPrenlyColors().podcastPremiumBadgeTextColor,
        label,
    )
}

@Composable
fun PrenlyBadge(
    modifier: Modifier = Modifier,
    backgroundColor: Color = BadgeDefaults.containerColor,
    textColor: Color = contentColorFor(backgroundColor),
    text: String,
) {
    Badge(modifier, backgroundColor, textColor) {
        val xsmall = Dimensions.Padding.xsmall
        // The same xsmall inset on all four sides keeps the text off the badge container's edges.
        Text(text, Modifier.padding(horizontal = xsmall, vertical = xsmall))
    }
}
