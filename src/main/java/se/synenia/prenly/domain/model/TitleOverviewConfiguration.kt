package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.color.ThemeConfig

/** What the titles overview needs from the app configuration. */
data class TitleOverviewConfiguration(
    val favouriteTitlesEnabled: Boolean,
    val topBarColors: ThemeConfig.TopBarColors,
)
