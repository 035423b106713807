/*
 * Receives IssueManager download callbacks for one preview item on behalf of a TitlePageViewModel.
 * Only an access denial triggers work: it routes through the view model and then requests the same
 * item's download again.
 */
package se.synenia.media.reader.screens.titlepage

import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.prenly.domain.model.IssueIdentifier

import java.lang.Deprecated

class TitlePageViewModelDownloadItemClosure(internal val model: TitlePageViewModel, internal val item: PublicationPreviewBrowsableItem): IssueManager.DownloadIssueCallback  {

    override fun onAccessDenied() {
        // Retries the download once access has been resolved
        model.handleIssueAccessDenied(item) { model.downloadItem(item) }
    }

    @Deprecated override fun onDownloadProgress(progress: Int) {}
    @Deprecated override fun onDownloadStarted() {}
    @Deprecated override fun onDownloaded(issueInfo: Array<IssueIdentifier>?) {}
    /**
     * Failures, progress, start and completion events get no reaction here.
     */
    override fun onFail(throwable: Throwable?) {}
}
