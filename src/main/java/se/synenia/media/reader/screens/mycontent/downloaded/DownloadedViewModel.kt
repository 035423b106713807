/*
 * Builds the downloaded publications list and routes the user's actions on it. Four sources are
 * combined into a DownloadedState: downloaded issues, issues being opened, download status and the
 * collective work mode setting. The shared stream is then exposed as itemsStream with a count
 * header prepended. Clicks go to IssueManager or IssueDownloadService. The combiner writes the
 * current mode into a field, and deleteItemClicked later reads that field.
 */
package se.synenia.media.reader.screens.mycontent.downloaded

import android.app.Application

import se.synenia.media.reader.base.R
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.screens.adapter.ArchiveAdapterItemConverter
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.HeaderRole
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.IssueIdentifier

import unnamed.AppContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.ConfigKeys
import unnamed.containerScope
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class DownloadedViewModel(
    application: Application, private val issueManager: IssueManager, private val configRepository: AppContext
) : AutoDisposeViewModel(application) {

    private val applicationContext = application.applicationContext

    companion object {
        /**
         * Fixed hitId for the count header, so every emitted header carries the same id.
         */
        private const val HITS_ITEM_ID: Long = 31431L
    }

    private val itemConverter = ArchiveAdapterItemConverter()

    /**
     * Last mode seen by the combiner. It stays DEFAULT until the first combined emission, so a
     * delete before then uses DEFAULT.
     */
    private var collectiveWorkMode: CollectiveWorkMode = CollectiveWorkMode.DEFAULT

    private val downloadedIssueStream: Observable<DownloadedState>
    val itemsStream: Observable<DownloadedState>

    init {
        // combineLatest emits nothing until all four sources have emitted once, then emits on any
        // change. replay(1).refCount() shares one upstream subscription and hands the latest state
        // to late subscribers.
        downloadedIssueStream = (
            Observable.combineLatest(
                issueManager.downloadedIssuesStream(),
                issueManager.issuesOpeningFlow(),
                issueManager.issueDownloadStatusFlow,
                configRepository.collectiveWorkModeSettings.map(ConfigKeys.COLLECTIVE_WORK_MODE)
            ) { issueInfos,
                itemsCurrentlyOpening,
                downloadRegistry,
                collectiveWorkModeSetting ->
                collectiveWorkMode = collectiveWorkModeSetting
                val issues = issueInfos
                // The mode setting is applied to the raw issue list before it is converted to
                // adapter items.
                val preprocessedData = DownloadedIssueInfoPreprocessor.preprocessIssues(issues, collectiveWorkModeSetting)
                val adapterData = preprocessedData.map { item ->
                    itemConverter.issueInfoToAdapterItem(
                        item,
                        itemsCurrentlyOpening,
                        downloadRegistry
                    )
                }
                // The flag is computed before the header is added, so it counts only real
                // publications.
                DownloadedState(adapterData.isNotEmpty(), adapterData)
            }
        ).replay(1).refCount()

        // Prepend a header showing the number of downloaded publications
        itemsStream = downloadedIssueStream.map {
            val resources = applicationContext.resources
            // Arguments are evaluated before add runs, so size is the pre-header count. For
            // example, 3 downloads give a header for quantity 3 and a list of 4 items.
            val updatedItems = it.items.toMutableList().apply {
                add(
                    0, HeaderArchiveItem(
                        resources.getQuantityString(
                            R.plurals.x_downloaded_publications_plural,
                            size,
                            size
                        ),
                        hitId = HITS_ITEM_ID,
                        role = HeaderRole.SubHeader
                    )
                )
            }
            // copy keeps showDownloads. distinctUntilChanged then drops states equal to the
            // previous one, and delivery happens on the main thread.
            it.copy(items = updatedItems)
        }.distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun downloadItemClicked(item: PublicationPreviewBrowsableItem) {
        issueManager.downloadIssue(item.issueIdentifier)
    }

    private fun openIssueClicked(issueIdentifier: IssueIdentifier) {
        // The open call runs inside the lambda handed to ApiRequestHandler.postRequest.
        ApiRequestHandler.postRequest { IssueDownloadService.forIssue(issueIdentifier).open() }
    }

    override fun requestScope(): CompletableSource = containerScope()

    /**
     * Passes true only when the last seen mode is Continuous.
     */
    fun deleteItemClicked(item: RemovableItem) {
        issueManager.deleteDownloadedIssue(
            item.issueIdentifier, collectiveWorkMode == CollectiveWorkMode.Continuous
        )
    }

    /**
     * Only OpenIssue and DownloadClickAction are handled, while null or any other action is
     * ignored. component1() is the first constructor property of OpenIssue.
     */
    fun handleAction(action: PublicationPreviewAdapter.PublicationPreviewActions?) {
        if (action is PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue) {
            openIssueClicked(action.component1().issueIdentifier)
        } else if (action is PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction) {
            downloadItemClicked(action.item)
        }
    }

}
