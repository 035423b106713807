package se.synenia.media.reader.screens.podcastepisode.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * The weight of the top bar's title under this theme. The theme's configuration holds colours
 * only, so the title takes the weight of the title style of the typography that [PrenlyTheme]
 * (se.synenia.media.reader.ui.theme) sets up for this configuration.
 */
internal val ThemeConfig.topBarTitleWeight: FontWeight?
    @Composable get() = MaterialTheme.typography.titleLarge.fontWeight
