package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import se.synenia.prenly.domain.model.color.ThemeConfig

/** Values the app takes from the app configuration as it changes. */
object ConfigurationFlows {

    /** The theme colours of each configuration: top bar, podcast labels and buttons. */
    fun themeConfigs(configurations: Flow<AppConfiguration?>): Flow<ThemeConfig> =
        configurations.filterNotNull().map { configuration ->
            ThemeConfig(
                topBarColors = ThemeConfig.TopBarColors(configuration.topbarBackgroundColor, configuration.topbarTextColor),
                podcastColors = configuration.podcastConfiguration.colors,
                buttonColors = configuration.buttonConfiguration.colors,
            )
        }.distinctUntilChanged()
}
