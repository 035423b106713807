/*
 * Acts on the result of opening the issue that holds one clicked article. On Success the article
 * is added to the player queue. On Error a failure is logged. On Restarted the article's audio is
 * marked as loading in the view model's current UI state. Article id, issue identifier and view
 * model are captured at construction.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Consumer
import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.AppLogger

internal class ArticlesStartPageComponentViewModelQueueArticleClickedClosure(
    private val articleId: Long,
    private val issueIdentifier: IssueIdentifier,
    private val model: ArticlesStartPageComponentViewModel,
) : Consumer<ArticlesStartPageComponentViewModel.IssueOpeningStatus> {

    override fun accept(issueOpening: ArticlesStartPageComponentViewModel.IssueOpeningStatus) {
        when (issueOpening) {
            ArticlesStartPageComponentViewModel.IssueOpeningStatus.Error -> {
                // The issue could not be opened
                issueIdentifier.issueId
                AppLogger.tree.logFailure()
            }
            is ArticlesStartPageComponentViewModel.IssueOpeningStatus.Success -> {
                val issue = issueOpening.issue
                // The Long article id is narrowed to Int for the lookup; the !! below throw when
                // the article or its headline is missing from the issue.
                val articleInfo = issue.getArticleInfo(articleId.toInt())
                PlayerStateHolder.addItemToQueue(
                    issue,
                    articleInfo!!.id,
                    articleInfo.headline!!,
                    null,
                )
            }
            // When successOrNull gives null for the current UI state, nothing is updated.
            ArticlesStartPageComponentViewModel.IssueOpeningStatus.Restarted -> {
                model.successOrNull(model.uiState.value)?.let {
                    model.updateArticleAudioLoadingState(
                        it,
                        articleId,
                        true,
                    )
                }
            }
        }
    }
}
