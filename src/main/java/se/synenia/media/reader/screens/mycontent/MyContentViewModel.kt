/*
 * Backs the my-content screens by exposing the configuration's favorites-enabled flag and turning
 * preview-adapter actions into issue work. The flag is delivered on the Android main thread, so
 * subscribers can touch views directly. handleAction sends open actions to openIssueClicked and
 * download actions to downloadItemClicked, and both use the identifier carried by the clicked
 * item.
 */
package se.synenia.media.reader.screens.mycontent

import android.app.Application
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.model.IssueIdentifier
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import unnamed.containerScope

@KoinViewModel
class MyContentViewModel(application: Application) : AutoDisposeViewModel(application) {

    private val configurationRepository = ConfigurationRepositoryFactory.repo
    private val issueManager: IssueManager = PrenlyIssueManager.getInstance()

    val favoritesEnabledStream: Observable<Boolean> = configurationRepository.favoritesEnabled
        .observeOn(AndroidSchedulers.mainThread())

    fun downloadItemClicked(item: PublicationPreviewBrowsableItem) {
        issueManager.downloadIssue(item.issueIdentifier)
    }

    fun handleAction(action: PublicationPreviewAdapter.PublicationPreviewActions?) {
        // A null action, and any action type other than these two, falls to the empty branch and
        // does nothing.
        when (action) {
            is PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue -> openIssueClicked(action.item.issueIdentifier)
            is PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction -> downloadItemClicked(action.item)
            else -> {}
        }
    }

    fun openIssueClicked(issueIdentifier: IssueIdentifier?) {
        // The identifier may be null and is passed on unchecked; the open call runs inside the
        // block given to ApiRequestHandler.postRequest rather than directly.
        ApiRequestHandler.postRequest { IssueDownloadService.forIssue(issueIdentifier).open() }
    }
    override fun requestScope() = containerScope()
}
