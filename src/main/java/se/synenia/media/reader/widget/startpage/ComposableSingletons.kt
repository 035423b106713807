/*
 * Holds composable lambdas as singletons, so each is created once and reused. The second wraps the
 * first in PrenlyTheme, using the theme config collected as state from a Koin-provided
 * ThemeViewModel, so the premium badge recomposes when that config changes.
 */
package se.synenia.media.reader.widget.startpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.view.PremiumBadge

internal object ComposableSingletons {
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable () -> Unit = {
        PremiumBadge()
    }

    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable () -> Unit = {
        val themeConfig by koinViewModel<ThemeViewModel>().themeConfig.collectAsState()
        PrenlyTheme(themeConfig, ComposableSingletons.`lambda-1`)
    }
}
