/*
 * Tests ReplicaScreenData with two publications of title 1. The context issue "first" has spreads
 * [1], [2, 3], [4] with article 30 on page 3. Its child "second" has spreads [1], [2, 3]. Each
 * publication's items per mode come from the processor's collecting closures, run in runBlocking.
 * allItems puts the context publication's items before the child's, and positions map an item of
 * one mode onto the matching item of the other. The last two tests call the closures that pick the
 * opening page and gather inserted issues.
 */
package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.ReplicaPageBoxTO
import se.synenia.prenly.domain.model.ReplicaSpread

class ReplicaScreenDataTest {

    /**
     * Every spread here belongs to part 1; partialId orders and identifies it within the issue.
     */
    private fun spread(partialId: Int, vararg pages: ReplicaPage) =
        ReplicaSpread(partialId = partialId, partId = 1, pages = pages.toList())

    /**
     * A page with an article gets exactly one box for it; otherwise it has no boxes.
     */
    private fun page(number: Int, articleId: Int? = null) =
        ReplicaPage(pageNumber = number, boxes = listOfNotNull(articleId?.let { ReplicaPageBoxTO(articleId = it) }))

    private val first = IssueIdentifier(1, "first")
    private val second = IssueIdentifier(1, "second")
    private val firstSpreads = listOf(spread(0, page(1)), spread(1, page(2), page(3, articleId = 30)), spread(2, page(4)))
    private val secondSpreads = listOf(spread(0, page(1)), spread(1, page(2), page(3)))

    private fun publicationData(id: IssueIdentifier, spreads: List<ReplicaSpread>) = runBlocking {
        ReplicaScreenData.PublicationData(
            issue = Issue(_titleId = id.titleId, uid = id.issueId, _replicaSpreads = spreads),
            itemsByMode = mapOf(
                ReplicaScreenMode.Page to DefaultReplicaScreenActionProcessorCollectPagesClosure2(spreads, id)(this),
                ReplicaScreenMode.Spread to DefaultReplicaScreenActionProcessorCollectSpreadsClosure2(spreads, id)(this),
            ),
        )
    }

    /**
     * first is the context publication and second its only child, so first's items come first in
     * every mode.
     */
    private val data = ReplicaScreenData(
        contextPublicationId = first,
        childPublicationIds = listOf(second),
        publicationsData = mapOf(first to publicationData(first, firstSpreads), second to publicationData(second, secondSpreads)),
    )

    @Test
    fun pagesAndTheirSpreadsShareAPositionInEachModeAcrossPublications() {
        // Page mode holds 4 + 3 = 7 items and spread mode 3 + 2 = 5.
        assertEquals(7, data.allItems(ReplicaScreenMode.Page).size)
        assertEquals(5, data.allItems(ReplicaScreenMode.Spread).size)

        val thirdPage = data.allItems(ReplicaScreenMode.Page)[2] as ReplicaPageItem
        assertEquals(3, thirdPage.page.pageNumber)
        // First's page 3 lies in first's spread [2, 3], which is spread position 1.
        assertEquals(1, data.getItemAdapterPositionForAnyMode(ReplicaScreenMode.Spread, thirdPage).value)

        // The second publication's items follow the first's: its spread 2-3 opens on its page 2.
        val secondIssueSpread = data.allItems(ReplicaScreenMode.Spread)[4] as ReplicaSpreadItem
        // Spread positions 0-2 are first's; position 3 is second's [1] and position 4 its [2, 3].
        assertEquals(second, secondIssueSpread.publicationId)
        // Page positions 0-3 are first's pages; second's page 1 is at 4, so its page 2, where the
        // spread opens, is at 5.
        assertEquals(5, data.getItemAdapterPositionForAnyMode(ReplicaScreenMode.Page, secondIssueSpread).value)
    }

    @Test(expected = IllegalStateException::class)
    fun aPageWhoseSpreadIsMissingHasNoSpreadPosition() {
        val pageOnly = ReplicaScreenData(
            contextPublicationId = first,
            publicationsData = mapOf(
                first to publicationData(first, firstSpreads).let {
                    // Adding a Spread entry to the map replaces the collected spread items with
                    // none.
                    it.copy(itemsByMode = it.itemsByMode + (ReplicaScreenMode.Spread to emptyList<ReplicaItem>()))
                },
            ),
        )
        // Page 2 has no spread to map to, so the lookup throws IllegalStateException.
        pageOnly.getItemAdapterPositionForAnyMode(ReplicaScreenMode.Spread, pageOnly.allItems(ReplicaScreenMode.Page)[1])
    }

    @Test
    fun theScreenOpensOnTheAskedPageElseTheSpreadElseTheArticle() = runBlocking {
        val publication = data.publicationsData.getValue(first)
        // Returns the page number the screen would open on, or null when the init action resolves
        // to no page.
        fun openedPage(init: ReplicaScreenAction.Init) =
            runBlocking { DefaultReplicaScreenActionProcessorResolveInitReplicaPageItemClosure2(init, publication)(this) }
                ?.page?.pageNumber

        val spreadId = firstSpreads[1].id
        assertEquals(3, openedPage(ReplicaScreenAction.Init(first, initPageNumber = 3)))
        // A spread opens on its first page, 2.
        assertEquals(2, openedPage(ReplicaScreenAction.Init(first, initSpreadId = spreadId)))
        // The spread id wins over page number 9, which the issue does not have.
        assertEquals(2, openedPage(ReplicaScreenAction.Init(first, initPageNumber = 9, initSpreadId = spreadId)))
        // With only an article, the screen opens on the page that holds it.
        assertEquals(3, openedPage(ReplicaScreenAction.Init(first, initDestination = ReplicaSubDestination.Article(30))))
        // A spread that isn't in the issue opens nowhere, even with an article to fall back on.
        assertNull(openedPage(ReplicaScreenAction.Init(first, initSpreadId = 99L, initDestination = ReplicaSubDestination.Article(30))))
    }

    @Test
    fun insertedIssuesFillAttachmentPagesOfFourAfterTheContextIssue() = runBlocking {
        // Five inserted issues of title 2, after the context issue of title 1.
        val inserts = (1..5).map { InsertIssue(titleId = 2, issueUid = "insert$it") }
        val context = Issue(_titleId = 1, uid = "first", _insertIssues = inserts)

        // Returns the attachment pages and the spreads built from them.
        val (pages, spreads) = DefaultReplicaScreenActionProcessorCollectInsertedPublicationsClosure2(context, first)(this)

        // Pages hold at most four attachments: the context issue and the first three inserts fill
        // the first page, and the last two inserts fill the second.
        assertEquals(listOf(4, 2), pages.map { it.attachments1.size })
        // The first attachment is an InsertIssue made from the context issue itself.
        assertEquals(InsertIssue(context), pages[0].attachments1[0])
        // The second page holds inserts 4 and 5.
        assertEquals(inserts.drop(3), pages[1].attachments1)
        // In spread mode each attachment page is shown beside the next one.
        assertEquals(pages[1].attachments1, spreads[0].attachments2)
        // The last spread has no following page, so it has nothing beside it.
        assertEquals(emptyList<InsertIssue>(), spreads[1].attachments2)
    }
}
