/*
 * Passes the result of an issue download back to the replica overview. On success it marks the
 * captured issue as read, then asks the view model to open the chosen spread and page. On failure
 * it posts a localized error message. Success, failure and hideProgressBar each clear the view
 * model's isOpeningIssue flag, and hideProgressBar also turns off the loading indicator for that
 * spread.
 */
package se.synenia.media.reader.screens.replicaoverview

import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.screens.replicaoverview.effect.ErrorMessageEffect
import se.synenia.media.reader.screens.replicaoverview.effect.OpenPageEffect
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.prenly.domain.model.IssueIdentifier

class ReplicaOverviewViewModelOpenIssueClosure(private val issueIdentifier: IssueIdentifier, private val viewModel: ReplicaOverviewViewModel, private val spreadId: Long, private val pageNumber: Int): IssueDownloadService.DownloadCallback() {


    override fun onDownloaded(issueIdentifiers: Array<IssueIdentifier>) {
        // Uses the identifier captured at construction rather than the downloaded array, so the
        // clicked issue is the one marked read and opened.
        IssueInfoCache.getWriter(issueIdentifier).setRead(true).commit()
        viewModel.openReplicaPageSubject.onNext(OpenPageEffect(issueIdentifier, spreadId, pageNumber))
        viewModel.isOpeningIssue = false
    }

    override fun onAccessDenied() {
    }

    override fun onDownloadStarted() {
    }

    override fun hideProgressBar() {
        viewModel.issueDataManager.setLoadingIndicator(issueIdentifier, spreadId, false)
        viewModel.isOpeningIssue = false
    }

    override fun onDownloadProgress(progress: Long, max: Long) {
    }

    override fun onFail(throwable: Throwable) {
        val errorMessage = SyneniaReaderApplication.context.getString(R.string.snackbar_open_issue_failed)
        viewModel.errorMessageSubject.onNext(ErrorMessageEffect(errorMessage))
        viewModel.isOpeningIssue = false
    }
}
