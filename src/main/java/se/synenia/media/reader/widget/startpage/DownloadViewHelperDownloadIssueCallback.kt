/*
 * Download callback that redraws one DownloadViewHelper on the main thread. On start and on
 * completion it rereads the issue from the cache and skips the redraw if the issue is missing.
 * Progress and access denial are ignored.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.thread.Dispatch
import se.synenia.prenly.domain.model.IssueIdentifier

class DownloadViewHelperDownloadIssueCallback(
    private val issueIdentifier: IssueIdentifier,
    private val helper: DownloadViewHelper,
) : IssueManager.DownloadIssueCallback {

    override fun onDownloaded(issueInfos: Array<IssueIdentifier>) {
        val issueInfo = IssueInfoCache.get(issueIdentifier) ?: return
        Dispatch.async.main { helper.updateDownloadButton(issueInfo) }
    }

    override fun onDownloadStarted() {
        val issueInfo = IssueInfoCache.get(issueIdentifier) ?: return
        Dispatch.async.main { helper.updateDownloadButton(issueInfo) }
    }

    override fun onDownloadProgress(progress: Int) {
    }

    override fun onFail(throwable: Throwable) {
        // Passes false for offline and downloading: with showDownloadButton true the plain
        // download button returns, otherwise all controls are hidden.
        Dispatch.async.main { helper.updateDownloadButton(!helper.showDownloadButton, false, false) }
    }

    override fun onAccessDenied() {
    }
}
