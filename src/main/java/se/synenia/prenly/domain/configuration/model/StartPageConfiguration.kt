/*
 * Represents the result of loading start page configuration as a closed set of two cases, so a
 * when over it needs no else branch: Error keeps the thrown cause, while Success carries page
 * data, tab pages, nullable color strings and product and login settings.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.StartPageData
import se.synenia.prenly.domain.model.TitlePage
import se.synenia.prenly.domain.model.startpage.TabPage

sealed interface StartPageConfiguration {

    /**
     * True only for the Error case, so callers can check for failure without matching both
     * subtypes.
     */
    val isError: Boolean
        get() = this is Error

    data class Error(val error: Throwable) : StartPageConfiguration

    data class Success(
        val startPage: StartPageData?,
        val titlePage: TitlePage?,
        val tabPages: List<TabPage>,
        val topBarColor: String?, // The color of the topBar background
        val topBarTextColor: String?,
        val tabBarBackgroundColor: String?,
        val tabBarSelectedTextColor: String?,

        val hasProducts: Boolean,
        val inAppProducts: List<InAppProduct>,
        val isLoginModuleExternal: Boolean,
        val collectiveWorkMode: CollectiveWorkMode,
    ) : StartPageConfiguration
}
