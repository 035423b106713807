/*
 * Models the replica reader screen as either a loading placeholder or a loaded snapshot of
 * publication data with a stored position for each screen mode. Loaded answers the UI's questions
 * (current item, page label, navigation buttons, search highlights, sharing) by indexing the item
 * list from data.allItems(mode) with that mode's stored adapter position. Positions, the chosen
 * article and search boxes are private and reached only through these queries. currentReplicaItem
 * and currentPublicationData index directly, so they throw when the position is outside the mode's
 * list, while pageNumberLabel uses getOrNull and falls back to a label instead.
 */
package se.synenia.media.reader.replica.screens.state

import android.content.res.Resources

import se.synenia.media.reader.base.R
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.media.reader.utils.IssueUtil
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReadingMode
import se.synenia.prenly.domain.model.ReplicaPage

sealed interface ReplicaScreenState {

    data object Loading : ReplicaScreenState

    data class Loaded(
        val data: ReplicaScreenData,
        private val positionData: Map<ReplicaScreenMode, ReplicaScreenPositionData> = emptyMap(),
        private val articleId: Int? = null,
        private val searchBoxes: ReplicaSearchBoxes? = null,
        val forcePageChangedAnalytics: Boolean = false,
        val appSharingEnabled: Boolean = false,
        val continuousMode: Boolean = false,
        val prevPubLoading: Boolean = false,
        val nextPubLoading: Boolean = false,
    ) : ReplicaScreenState {

        fun adapterPosition(mode: ReplicaScreenMode) = adapterPositionData(mode).position.value

        /**
         * A mode with no stored entry gets a freshly built default ReplicaScreenPositionData
         * rather than null.
         */
        fun adapterPositionData(mode: ReplicaScreenMode) =
            positionData[mode] ?: ReplicaScreenPositionData()

        // Without an explicit article, picks the article whose box covers the largest area.
        fun currentArticleId(mode: ReplicaScreenMode): Int? = articleId ?: run {
            var biggestArea = 0.0
            var bestArticleId: Int? = null

            fun process(pages: List<ReplicaPage>) {
                pages.forEach { page ->
                    page.boxes.forEach { box ->
                        val area = box.area
                        // The null check lets the first box win whatever its area, and later boxes
                        // replace it only when strictly larger, so ties keep the earlier box:
                        // areas 3.0, 5.0, 5.0 pick the second box.
                        if (bestArticleId == null || area > biggestArea) {
                            biggestArea = area
                            bestArticleId = box.articleId
                        }
                    }
                }
            }

            // Attachment and interstitial items have no boxes to scan, so without an explicit
            // article the result stays null.
            when (val replicaItem = currentReplicaItem(mode)) {
                is ReplicaPageItem -> process(listOf(replicaItem.page))

                is ReplicaSpreadItem -> process(replicaItem.spread.pages)

                else -> Unit
            }

            bestArticleId
        }

        /**
         * Finds where the current Page-mode page sits inside the current Spread-mode spread, using
         * both modes' positions; falls back to 0 when either item has another type or the page is
         * not in that spread.
         */
        fun currentPageIndexInSpread(): Int {
            val page = currentReplicaItem(ReplicaScreenMode.Page) as? ReplicaPageItem ?: return 0
            val spread = currentReplicaItem(ReplicaScreenMode.Spread) as? ReplicaSpreadItem ?: return 0
            val indexInSpread = spread.spread.indexOf(page.page)
            return if (indexInSpread >= 0) indexInSpread else 0
        }

        fun currentPublicationData(mode: ReplicaScreenMode): ReplicaScreenData.PublicationData {
            val position = adapterPosition(mode)
            // Throws IndexOutOfBoundsException if the position is outside the list, and
            // IllegalStateException if the item's publication has no entry in publicationsData.
            return getPublicationData(replicaItems(mode)[position].publicationId)
                ?: throw IllegalStateException("Current publication data should not be null. Adapter position: $position")
        }

        fun currentReplicaItem(mode: ReplicaScreenMode): ReplicaItem =
            replicaItems(mode)[adapterPosition(mode)]

        fun getPublicationData(publicationId: IssueIdentifier): ReplicaScreenData.PublicationData? =
            data.publicationsData[publicationId]

        fun getSearchBoxes(item: ReplicaItem): ReplicaSearchBoxes? {
            val searchBoxes = searchBoxes ?: return null

            // Search boxes belong to a single issue, so items from any other publication never get
            // highlights.
            if (searchBoxes.getIssueIdentifier() != item.publicationId) return null

            return when (item) {
                is ReplicaPageItem ->
                    searchBoxes.takeIf { it.pageNumber == item.page.pageNumber }

                is ReplicaSpreadItem ->
                    if (searchBoxes.spreadId == item.spread.partialId &&
                        searchBoxes.pageNumber in item.spread.firstPageNumber..item.spread.lastPageNumber
                    ) {
                        searchBoxes
                    } else {
                        null
                    }

                is ReplicaAttachmentItem,
                is InterstitialItem -> null
            }
        }

        fun isSecondaryReadingMode(mode: ReplicaScreenMode): Boolean {
            val issue = currentPublicationData(mode).issue
            // True only when the issue both defaults to the HTML view and actually has HTML
            // content.
            return with(IssueUtil) { issue.determineDefaultView() } == ReadingMode.HTML && issue.hasHtml()
        }

        fun nextButtonEnabled(mode: ReplicaScreenMode) =
            adapterPosition(mode) < replicaItems(mode).size - 1

        fun nextLoadingVisible(mode: ReplicaScreenMode) =
            nextPubLoading && adapterPosition(mode) >= replicaItems(mode).size - 1

        fun pageNumberLabel(res: Resources, mode: ReplicaScreenMode): String {
            // An out-of-range position yields null here and falls through to the read_more label
            // instead of throwing.
            val replicaItem = replicaItems(mode).getOrNull(adapterPosition(mode))
            return when (replicaItem) {
                is ReplicaPageItem ->
                    getPageNumberString(res, replicaItem.page.pageNumber, null)

                is ReplicaSpreadItem ->
                    getPageNumberString(
                        res,
                        replicaItem.spread.firstPageNumber,
                        replicaItem.spread.lastPageNumber
                    )

                is InterstitialItem ->
                    res.getString(R.string.replica_page_advert_label)

                else ->
                    res.getString(R.string.read_more)
            }
        }

        fun prevButtonEnabled(mode: ReplicaScreenMode) = adapterPosition(mode) > 0

        fun prevLoadingVisible(mode: ReplicaScreenMode) =
            prevPubLoading && adapterPosition(mode) == 0

        fun replicaItems(mode: ReplicaScreenMode): List<ReplicaItem> = data.allItems(mode)

        fun shareSpreadEnabled(mode: ReplicaScreenMode): Boolean = appSharingEnabled &&
                currentPublicationData(mode).let { publicationData ->
                    publicationData.issue.isShareable &&
                            publicationData.title?.isSpreadSharingAllowed() == true
                }

        private fun getPageNumberString(
            res: Resources,
            firstPageNumber: Int,
            lastPageNumber: Int?
        ): String {
            // Negative page numbers mark advert pages and get the advert label instead of a
            // number.
            return if (firstPageNumber < 0) {
                res.getString(R.string.replica_page_advert_label)
            } else {
                // A range of 4 to 5 is formatted as "4-5", while 7 to 7 or a null last page
                // collapses to "7".
                if (lastPageNumber != null && firstPageNumber != lastPageNumber) {
                    res.getString(R.string.pagenum_format, "$firstPageNumber-${lastPageNumber}")
                } else {
                    res.getString(R.string.pagenum_format, firstPageNumber.toString())
                }
            }
        }
    }
}
