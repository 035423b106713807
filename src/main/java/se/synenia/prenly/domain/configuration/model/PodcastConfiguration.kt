/*
 * Holds podcast theme colors, defaulting to PodcastColors built with no arguments.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.color.ThemeConfig

data class PodcastConfiguration(
    val colors: ThemeConfig.PodcastColors = ThemeConfig.PodcastColors()
)
