/*
 * Represents the start page's state as either an Error holding the failure or a Success bundling
 * page data, tab configuration, colours, product lists and login and collective-work settings.
 */
package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.StartPageData

sealed class StartPageModel {
    /**
     * True only for the Error case, so callers can branch without a type check.
     */
    val isError get() = this is Error

    data class Error(val throwable: Throwable) : StartPageModel()
    /**
     * startPageData is nullable, so a Success can still lack it.
     */
    data class Success(
        val startPageData: StartPageData?,
        val tabPagesModel: TabPagesModel,
        val topBarBackgroundColor: ColorStringValueWithDefaultColorResource,
        val hasProducts: Boolean,
        val inAppProducts: List<InAppProduct>,
        val isLoginModuleExternal: Boolean,
        val collectiveWorkMode: CollectiveWorkMode,
    ) : StartPageModel() {
        /**
         * Groups the tab list with its bar colours.
         */
        data class TabPagesModel(
            val tabPages: List<TabPage>,
            val tabBarBackgroundColor: ColorStringValueWithDefaultColorResource,
            val tabBarSelectedTextColor: ColorStringValueWithDefaultColorResource,
        )
    }
}
