/*
 * Handles download-service callbacks for one tapped title-page item on behalf of the view model.
 * Only access denial and a ready issue do anything; the other callbacks are left empty.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.intent

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier

class TitlePageViewModelOpenIssueClosure(
    private val model: TitlePageViewModel,
    private val item: PublicationPreviewBrowsableItem
) : IssueDownloadService.Callback {

    override fun onDownloadStarted() {
    }

    override fun onDownloadProgress(progress: Long, max: Long) {
    }

    /**
     * The view model's access handling gets the item and a callback that runs the same item click
     * again.
     */
    override fun onAccessDenied() {
        // Retries the click once access to the issue has been handled.
        model.handleIssueAccessDenied(item) {
            model.itemClick(item)
        }
    }

    override fun onDownloaded(issueIdentifiers: kotlin.Array<IssueIdentifier>?) {
    }

    override fun onFail(throwable: Throwable?) {
    }

    override fun onIssueReady(
        contextIssueIdentifier: IssueIdentifier,
        issue: Issue,
        partId: Int,
        articleId: Int,
        pageNr: Int
    ) {
        // Opening goes through an Orbit intent, so it runs inside the view model's container with
        // access to its state and side effects. The issue and its part, article and page numbers
        // are passed on unchanged.
        model.intent(
            transformer = TitlePageViewModelOpenIssueOnIssueReadyClosure1x1(
                contextIssueIdentifier,
                issue,
                partId,
                articleId,
                pageNr
            )
        )
    }

    override fun hideProgressBar() {
    }
}
