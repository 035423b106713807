/*
 * Turns the collected results of opening several issues into one audio play batch. Pairs whose
 * status is Success add one queue item per article, and all other pairs are dropped. The combined
 * list goes to PlayerStateHolder in a single call. Items keep the order of the input list, then
 * each pair's own article order.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Consumer
import se.synenia.media.reader.audio.PlayerStateHolder

internal object ArticlesStartPageComponentViewModelQueueAllArticlesClosure3 : Consumer<List<Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>>>> {

    override fun accept(issueOpenings: List<Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>>>) {
        val queueItems = mutableListOf<PlayerStateHolder.QueueItemData>()
        val successfullyIssuesOpen = issueOpenings.filter { it.first is ArticlesStartPageComponentViewModel.IssueOpeningStatus.Success }
        successfullyIssuesOpen.forEach { openingResult ->
            if (openingResult.first is ArticlesStartPageComponentViewModel.IssueOpeningStatus.Success) {
                val articlesItems = openingResult.second
                val playerItems = articlesItems.map {
                    PlayerStateHolder.QueueItemData(
                        issue = (openingResult.first as ArticlesStartPageComponentViewModel.IssueOpeningStatus.Success).issue,
                        articleId = it.articleId.toInt(),
                        articleName = it.headline,
                    )
                }
                queueItems.addAll(playerItems)
            }
        }

        // Also called when the list is empty, for example when no issue opened successfully.
        PlayerStateHolder.playItemsBatch(queueItems)
    }
}
