/*
 * Checks a status and articles pair and turns a failed issue opening into an error: throwing
 * NoAccessToTheIssueException from this consumer makes the Error status fail the stream.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Consumer

internal object ArticlesStartPageComponentViewModelQueueAllArticlesClosure2 : Consumer<Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>>> {

    override fun accept(item: Pair<ArticlesStartPageComponentViewModel.IssueOpeningStatus, List<ArticlesStartPageComponentAdapter.ArticleItemData>>) {
        // We got error and in this case we should throw NoAccessToTheIssueException
        if ((item.first) is ArticlesStartPageComponentViewModel.IssueOpeningStatus.Error) {
            // Statuses other than Error return normally and leave the pair untouched.
            throw NoAccessToTheIssueException()
        }
    }
}
