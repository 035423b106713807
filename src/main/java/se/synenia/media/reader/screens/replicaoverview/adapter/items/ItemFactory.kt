/*
 * Turns domain issues into OverviewItem rows for the replica overview adapter. For a full issue,
 * each replica spread becomes one row. The first spread becomes a FirstPageItem carrying the issue
 * title and the showTitle flag, and the rest become SpreadItems. Each row gets a Bookmark and a
 * selection flag. A separate entry point builds a lone FirstPageItem for an insert issue from its
 * thumbnail and cached title.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.items

import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewViewModel
import se.synenia.media.reader.screens.replicaoverview.state.SpreadWithIdentifierItem
import se.synenia.media.reader.utils.IssueTitleFinder
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Title

object ItemFactory {

    @JvmStatic
    fun createDisplayObjectsForIssue(
        issue: Issue,
        selectedIssueIdentifier: IssueIdentifier,
        selectedPage: ReplicaOverviewViewModel.SelectedPage,
        showTitle: Boolean
    ): List<OverviewItem> {

        // Each spread is paired with the issue, which serves both as the context and as the owner.
        val allItemsInDoubleSpreadTitleGroups = collectSpreads(issue.identifier, issue)
        // Null unless the selected page is a Spread.
        val displayedSpreadId: Long? = (selectedPage as? ReplicaOverviewViewModel.SelectedPage.Spread)?.spreadId
        var isFirstItem = true
        val items = ArrayList<OverviewItem>()
        allItemsInDoubleSpreadTitleGroups.forEach {
            // && binds tighter than ||, so a row is selected if it is the chosen spread of the
            // chosen issue, or if no spread is chosen and it is the first row. With spread ids 10
            // and 11 and spread 11 of this issue chosen, only row 11 is selected; with no spread
            // chosen, row 10 is.
            val isSelected = issue.identifier == selectedIssueIdentifier && displayedSpreadId == it.spread.id ||
                    displayedSpreadId == null && isFirstItem

            val showBubble =
                if (selectedIssueIdentifier == it.issue.identifier && it.issue.parts.size >= 2) {
                    createBookmark(it.issue.identifier, it.spread.partName!!)
                } else {
                    val title = IssueTitleFinder.getAndSaveTitleForIssue(issue)
                    createBookmark(it.issue.identifier, getSafeTitleName(title))
                }
            // Only the first spread becomes a FirstPageItem, so a non-empty issue yields one
            // header followed by spreads, and an issue without spreads yields an empty list.
            if (isFirstItem) {
                items.add(createFirstPage(it, isSelected, showBubble, showTitle))
                isFirstItem = false
            } else {
                items.add(createSpread(it, isSelected, showBubble))
            }
        }

        return items
    }

    private fun collectSpreads(contextIssueIdentifier: IssueIdentifier, issue: Issue): List<SpreadWithIdentifierItem> {
        return issue.replicaSpreads.map {
                spread ->
            SpreadWithIdentifierItem(contextIssueIdentifier, issue, spread)
        }
    }

    /**
     * Builds a header for an insert issue from its thumbnail. It uses page 1, is not selected, has
     * spread id -1, shows the title and has an empty part name.
     */
    @JvmStatic
    fun createFirstPage(attachment: InsertIssue): OverviewItem {
        val title = TitleCache.getTitle(attachment.titleId)
        val showBubble = createBookmark(attachment.issueIdentifier, getSafeTitleName(title))

        return FirstPageItem(
            attachment.thumbnail,
            attachment.issueIdentifier,
            getSafeTitleName(title),
            1,
            showBubble,
            false,
            -1,
            true,
            ""
        )
    }

    /**
     * A null title and a title with a null name both map to an empty string.
     */
    private fun getSafeTitleName(title: Title?): String {
        return if (title == null) "" else (title.name ?: "")
    }

    private fun createFirstPage(
        item: SpreadWithIdentifierItem,
        isSelected: Boolean,
        bookmark: Bookmark?,
        showTitle: Boolean
    ): OverviewItem {

        // The header thumbnail takes only the right page's image media.
        val singleImageMedia = item.spread.rightPageImageMedia

        return FirstPageItem(
            singleImageMedia,
            item.issue.identifier,
            getSafeTitleName(IssueTitleFinder.getAndSaveTitleForIssue(item.issue)),
            item.spread.firstPageNumber,
            bookmark,
            isSelected,
            item.spread.id,
            showTitle,
            item.spread.partName
        )
    }

    private fun createSpread(
        item: SpreadWithIdentifierItem,
        isSelected: Boolean,
        bookmark: Bookmark?
    ): OverviewItem {
        val spread = item.spread
        // A missing left or right page leaves that image null. The context identifier is stored,
        // and for rows from collectSpreads it equals the issue's own identifier.
        return SpreadItem(
            spread.partName,
            spread.id,
            spread.firstPageNumber,
            spread.lastPageNumber,
            spread.leftPage?.imageMedia,
            spread.rightPage?.imageMedia,
            item.contextIssueIdentifier,
            bookmark,
            isSelected
        )
    }

    private fun createBookmark(identifier: IssueIdentifier, part: String) = Bookmark(part, identifier)
}
