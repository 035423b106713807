/*
 * Pairs an issue opening status with the article list of one map entry captured at construction,
 * so later steps know which articles belong to the issue whose opening gave that status. The
 * entry's key is not used.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Function

internal class ArticlesStartPageComponentViewModelQueueAllArticlesClosure1x1(
    private val entry: Map.Entry<String?, List<ArticlesStartPageComponentAdapter.ArticleItemData>>,
) : Function<ArticlesStartPageComponentViewModel.IssueOpeningStatus, Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>>> {

    override fun apply(issueOpeningStatus: ArticlesStartPageComponentViewModel.IssueOpeningStatus): Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>> {
        return issueOpeningStatus to entry.value
    }
}
