/*
 * Bundles the settings a title page needs into one immutable value: product and login options,
 * color values including the top bar colors, and whether favorite titles are enabled.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.color.ThemeConfig

data class TitlePageConfiguration(
    val favoriteTitlesEnabled: Boolean,
    val errorTextColor: String?,
    val hasProducts: Boolean,
    val inAppProducts: List<InAppProduct>,
    val isLoginModuleExternal: Boolean,
    val toTopBarColors: ThemeConfig.TopBarColors,
    val collectiveWorkMode: CollectiveWorkMode,
)
