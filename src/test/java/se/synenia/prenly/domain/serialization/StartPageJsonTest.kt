/*
 * Checks how start page parts are read, both from JSON through the serializers and from
 * name-and-map pairs through StartPagePart.fromName, and which titles carousel params show parts
 * or inserts for. Unknown JSON components and banner targets become empty values rather than
 * failures. An unknown name given with a map yields null.
 */
package se.synenia.prenly.domain.serialization

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams
import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.StartPagePartEmpty
import se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue
import se.synenia.prenly.domain.model.startpage.banner.BannerParams
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue

class StartPageJsonTest {

    @Test
    fun unknownComponentsAndBannerTargetsReadAsEmpty() {
        // Only the first of the three components is a carousel. Weather is unknown here, and
        // articles has no params.
        val parts = Json.getDefaultJson().decodeFromString(
            ListSerializer(StartPagePart.serializer()),
            """[{"component": "carousel", "params": {"titles": [1, 2], "limit": 4}},
                {"component": "weather"}, {"component": "articles"}]""",
        )
        // The JSON's titles and limit become titleIds and issueLimit.
        assertEquals(listOf(1, 2), parts[0].titleIds)
        assertEquals(4, parts[0].issueLimit)
        assertTrue(parts[1] is StartPagePartEmpty)
        assertEquals(emptyList<Int>(), parts[2].titleIds) // an articles part without params names no titles

        val banner = Json.getDefaultJson().decodeFromString(
            BannerParams.serializer(),
            """{"images": [], "image_alt_text": null, "target": {"type": "lottery"}}""",
        )
        // An unknown target type, such as lottery, reads as BannerTargetEmpty and does not fail
        // the whole banner.
        assertEquals(BannerTargetEmpty, banner.target)
        val issueBanner = Json.getDefaultJson().decodeFromString(
            BannerParams.serializer(),
            """{"images": [], "image_alt_text": null, "target": {"type": "issue", "data": {"title": 5, "issue": "x"}}}""",
        )
        // For an issue target, data.issue ends up as issueIdentifier.issueId.
        assertEquals("x", (issueBanner.target as BannerTargetIssue).issueIdentifier.issueId)
    }

    @Test
    fun componentsGivenAsMapsAreParsedByName() {
        // Reading from a map, a limit of 0 does not stay 0: this carousel's issueLimit comes out
        // as 10.
        val carousel = StartPagePart.fromName("carousel", mapOf("titles" to listOf(3), "limit" to 0))
        assertEquals(listOf(3), (carousel as StartPagePartCarousel).titleIds)
        assertEquals(10, carousel.issueLimit)
        // The single-issue part's one issue_id becomes a one-entry issues list.
        val single = StartPagePart.fromName("single-issue", mapOf("titles" to listOf(3), "issue_id" to "i1"))
        assertEquals(listOf("i1"), (single as StartPagePartSingleIssue).issues)
        // Unlike the JSON path, which gives StartPagePartEmpty, an unknown name read from a map
        // gives null.
        assertEquals(null, StartPagePart.fromName("weather", emptyMap()))
    }

    @Test
    fun partsAndInsertsAreShownForListedTitlesOrForAllPreferredOrFavouriteOnes() {
        // Title 1 is listed only for parts and title 2 only for inserts, so each title is shown
        // only what its own set names.
        val listed = CarouselStartPageComponentParams(showPartsForTitles = setOf(1), showInsertsForTitles = setOf(2))
        assertTrue(listed.showPartsForTitle(1))
        assertFalse(listed.showPartsForTitle(2))
        assertTrue(listed.showInsertsForTitle(2))

        // With favourite titles in use, title 2 now shows parts without being listed for them. Its
        // listed inserts no longer count, because inserts for favourites stay off.
        val favourites = listed.copy(useFavoriteTitles = true, showPartsForFavoriteTitles = true)
        assertTrue(favourites.showPartsForTitle(2))
        assertFalse(favourites.showInsertsForTitle(2))
    }
}
