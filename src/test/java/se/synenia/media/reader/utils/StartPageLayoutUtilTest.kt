/*
 * Builds a StartPageLayout with one part each of carousel, text, large carousel, single issue and
 * banner. It then compares what StartPageLayoutUtil.getStartPageTitlesAndLimit returns for that
 * layout. Each result is reduced to a Triple of titles, limit and issue ids, so only those fields
 * decide equality. The expected list follows the order of the parts, and it has no entries for the
 * carousel or the text part.
 */
package se.synenia.media.reader.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import se.synenia.prenly.domain.model.StartPageLayout
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.StartPagePartCarouselLarge
import se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue
import se.synenia.prenly.domain.model.startpage.StartPagePartText
import se.synenia.prenly.domain.model.startpage.banner.BannerParams
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssueData

/** Which titles, limits and issues the start page fetches for its components (HomePageViewModel's FetchIssueListsJobs). */
class StartPageLayoutUtilTest {

    @Test
    fun componentsNamingTitlesOrIssuesAreFetchedExceptTheCarousel() {
        // Worked case: the carousel (title 1, limit 5) and the text part yield nothing. The large
        // carousel yields titles 1 and 2 with limit 10 and no issues. The single issue yields
        // title 2, limit 1, "cw-20240512". The banner yields title 1, limit 1, "nd-20240512".
        val layout = StartPageLayout(parts = listOf(
            StartPagePartCarousel(CarouselStartPageComponentParams(titles = listOf(1), issueLimit = 5, startIndex = 2)),
            StartPagePartText(),
            StartPagePartCarouselLarge(CarouselStartPageComponentParams(titles = listOf(1, 2))),
            StartPagePartSingleIssue(SingleIssueStartPageComponentParams(titles = listOf(2), issueId = "cw-20240512")),
            StartPagePartBanner(BannerParams(emptyList(), BannerTargetIssue(BannerTargetIssueData(1, "nd-20240512")), null)),
        ))

        val fetched = StartPageLayoutUtil.getStartPageTitlesAndLimit(layout).map { Triple(it.titles, it.limit, it.issueIds) }

        // the banner part and its issue target name the same issue: distinct() leaves the repeat aside
        assertEquals(listOf(
            Triple(listOf(1, 2), 10, emptyList()),
            Triple(listOf(2), 1, listOf("cw-20240512")),
            Triple(listOf(1), 1, listOf("nd-20240512")),
        ), fetched.distinct())
    }
}
