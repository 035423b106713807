package unnamed

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

/**
 * Compose's resource font under its shrunk name, handed on to [Font]. A font file resource holds
 * one font, so the collection index is always the first (0).
 */
@OptIn(ExperimentalTextApi::class)
@Suppress("UNUSED_PARAMETER")
fun ResourceFont(
    resId: Int,
    weight: FontWeight,
    style: Int,
    variationSettings: FontVariation.Settings,
    ttcIndex: Int,
): Font = Font(resId, weight, FontStyle(style), variationSettings = variationSettings)
