/*
 * Maps start page and tab types from the API model onto their domain counterparts.
 */
package unnamed

import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.IssueFilter
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.prenlyapi.api.model.appconfig.TabPage as TabPageTO
import se.synenia.prenlyapi.api.model.startpage.CarouselStartPageComponentParams as CarouselParamsTO

/** Parts of the app configuration's start page and tabs in the domain's terms. */
object StartPageMapper {
    /**
     * Matches the constants by name. valueOf throws IllegalArgumentException if the domain enum
     * has no constant with that name.
     */
    @JvmStatic
    fun toIcon(icon: TabPageTO.Icon.Predefined) = TabPage.Icon.Predefined.valueOf(icon.name)

    @JvmStatic
    fun toCarouselParams(params: CarouselParamsTO) = with(params) {
        // Arguments are positional and must follow the domain constructor's order. A null issues
        // list stays null, and a filter with a null interval takes the interval of a default
        // IssueFilter.
        CarouselStartPageComponentParams(header, description, cellHeader, cellSubheader, titles, useUserPreferredTitle,
            showPartsForUserPreferredTitle, showInsertsForUserPreferredTitle, startIndex, issueLimit, numberOfDays, startDay,
            issues?.map { IssueFilter(it.interval ?: IssueFilter().interval, it.amount) }, backgroundColor, backgroundColorCell,
            textColorHeader, textColorDescription, textColorCell, textColorCellHeader, textColorCellSubheader, size,
            showPartsForTitles, showInsertsForTitles, useFavoriteTitles, showPartsForFavoriteTitles,
            showInsertsForFavoriteTitles, showIssueDownloadButton, countIssuesPerTitle)
    }
}
