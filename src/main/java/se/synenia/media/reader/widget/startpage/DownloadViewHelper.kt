/*
 * Keeps the download controls for one issue in step with its offline state. updateViews records
 * the issue and redraws. The download button's click handler starts a download, and the delete
 * button's handler posts a removal request on the event bus. The download callback redraws again
 * on the main thread when the download starts, ends or fails. One of download button, spinner or
 * delete button is visible at a time, or all three are hidden along with the corner container.
 */
package se.synenia.media.reader.widget.startpage

import android.view.View
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.event.StartPageAskRemoveIssueEvent
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.thread.EventBus
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo

/**
 * Draws download button logic.
 */
class DownloadViewHelper(
    private val downloadIssueButton: View,
    private val deleteIssueButton: View,
    private val downloadIssueSpinner: View,
    private val cornerDownloadComponents: View,
    internal val showDownloadButton: Boolean,
) {

    private val issueManager: IssueManager = PrenlyIssueManager.getInstance()

    /**
     * Set only by updateViews; the click handlers read it when clicked, so they act on the issue
     * from the latest updateViews call.
     */
    private var issueIdentifier: IssueIdentifier? = null

    /**
     * All three controls are made focusable so updateDownloadButton can pass focus between them
     * when it swaps which one is visible.
     */
    init {
        downloadIssueButton.isFocusable = true
        deleteIssueButton.isFocusable = true
        downloadIssueSpinner.isFocusable = true
        setupDownloadComponents()
    }

    private fun setupDownloadComponents() {
        deleteIssueButton.setOnClickListener {
            // Without cached IssueInfo the click is ignored; the removal itself is left to
            // whatever handles StartPageAskRemoveIssueEvent.
            val issueInfo = IssueInfoCache.get(issueIdentifier) ?: return@setOnClickListener
            EventBus.getDefault().post(StartPageAskRemoveIssueEvent(issueInfo))
        }
        downloadIssueButton.setOnClickListener { downloadIssue(issueIdentifier) }
    }

    private fun downloadIssue(issueIdentifier: IssueIdentifier?) {
        // Nothing happens when the cache has no info for the identifier.
        val issueInfo = IssueInfoCache.get(issueIdentifier) ?: return
        // The callback gets this helper so it can redraw later; the redraw right after reflects
        // what isDownloadingIssue reports just after the request.
        issueManager.downloadIssue(issueIdentifier!!, DownloadViewHelperDownloadIssueCallback(issueIdentifier, this))
        updateDownloadButton(issueInfo)
    }

    /**
     * A null issueInfo always hides everything. Example: showDownloadButton true and an issue that
     * is neither offline nor downloading gives hide false, offline false, downloading false, so
     * the plain download button shows.
     */
    internal fun updateDownloadButton(issueInfo: IssueInfo?) {
        val isAvailable = issueInfo?.isAvailableOffline ?: false
        val isDownloading = issueInfo?.let { issueManager.isDownloadingIssue(it) } ?: false
        updateDownloadButton(
            shouldHideDownloadButton = !showDownloadButton || issueInfo == null,
            availableOffline = isAvailable,
            isDownloadingIssue = isDownloading,
        )
    }

    /**
     * Binding entry point: stores the identifier for later clicks and redraws from the cached
     * info, which may be null.
     */
    fun updateViews(issueIdentifier: IssueIdentifier?) {
        this.issueIdentifier = issueIdentifier
        IssueInfoCache.get(issueIdentifier).also { issueInfo ->
            updateDownloadButton(issueInfo)
        }
    }

    /**
     * Precedence: hiding comes first, then offline availability beats an ongoing download. Focus
     * moves only when a control about to be hidden holds it. The new control is made visible
     * before requestFocus because a GONE view cannot take focus.
     */
    internal fun updateDownloadButton(
        shouldHideDownloadButton: Boolean,
        availableOffline: Boolean,
        isDownloadingIssue: Boolean,
    ) {

        when {
            shouldHideDownloadButton -> {
                downloadIssueSpinner.visibility = View.GONE
                downloadIssueButton.visibility = View.GONE
                deleteIssueButton.visibility = View.GONE
                cornerDownloadComponents.visibility = View.GONE
                return
            }
        }

        cornerDownloadComponents.visibility = View.VISIBLE

        when {
            availableOffline -> {
                deleteIssueButton.visibility = View.VISIBLE
                if (downloadIssueSpinner.hasFocus() || downloadIssueButton.hasFocus()) {
                    deleteIssueButton.requestFocus()
                }
                downloadIssueSpinner.visibility = View.GONE
                downloadIssueButton.visibility = View.GONE
            }
            isDownloadingIssue -> {
                downloadIssueSpinner.visibility = View.VISIBLE
                if (downloadIssueButton.hasFocus() || deleteIssueButton.hasFocus()) {
                    downloadIssueSpinner.requestFocus()
                }
                downloadIssueButton.visibility = View.GONE
                deleteIssueButton.visibility = View.GONE
            }
            else -> {
                downloadIssueButton.visibility = View.VISIBLE
                if (downloadIssueSpinner.hasFocus() || deleteIssueButton.hasFocus()) {
                    downloadIssueButton.requestFocus()
                }
                downloadIssueSpinner.visibility = View.GONE
                deleteIssueButton.visibility = View.GONE
            }
        }
    }
}
