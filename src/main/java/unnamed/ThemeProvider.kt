package unnamed

import kotlinx.coroutines.flow.StateFlow
import se.synenia.prenly.domain.model.color.ThemeConfig

/** The colours of the app's theme, as the app configuration gives them. */
interface ThemeProvider {
    val themeConfig: StateFlow<ThemeConfig>
}
