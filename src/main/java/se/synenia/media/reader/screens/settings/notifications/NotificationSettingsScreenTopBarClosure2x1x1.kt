/*
 * Draws the top bar's back arrow, tinted with the theme's top bar text colour, as a composable
 * function object.
 */
package se.synenia.media.reader.screens.settings.notifications

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import se.synenia.media.reader.ui.theme.PrenlyColors

/**
 * Back arrow icon of the top bar.
 */
internal class NotificationSettingsScreenTopBarClosure2x1x1(
    private val prenlyColors: PrenlyColors,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The AutoMirrored icon flips automatically in right-to-left layouts.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = prenlyColors.topBarTextColor
        )
    }
}
