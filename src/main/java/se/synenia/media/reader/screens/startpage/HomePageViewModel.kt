/*
 * Drives the home page screen by merging the configuration stream with the title manager's title,
 * favourite and user-title streams into a HomePageModel, which is pushed to LiveData. The combined
 * stream does no work until subscribeForHomePageUiState subscribes, and onCleared disposes that
 * subscription. For each combined emission, it first sends a HideLoadingEvent on the main thread
 * and then starts issue-list fetches for the start page's components. Only after that does it drop
 * models equal to the previous one, so the event and the fetches also happen when the model has
 * not changed.
 */
package se.synenia.media.reader.screens.startpage

import android.annotation.SuppressLint
import android.app.Application

import java.io.IOException

import org.koin.android.annotation.KoinViewModel

import se.synenia.media.reader.activity.calculateStartPageWithTitlesChecksum
import se.synenia.media.reader.job.FetchIssueListsJob
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.screens.startpage.model.HomePageModel
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.StartPageLayoutUtil
import se.synenia.media.reader.utils.UiOneTimeEvent
import se.synenia.prenly.domain.configuration.model.HomePageConfiguration
import se.synenia.prenly.domain.model.StartPageData
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.startpage.StartPageComponentData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function4
import unnamed.ConfigurationRepository
import unnamed.KZ0

@KoinViewModel
class HomePageViewModel(
    application: Application,
    titleManager: TitleManager,
) : AutoDisposeViewModel(application) {
    /**
     * The shouldReset flag is passed on as the event's payload.
     */
    data class HideLoadingEvent(val shouldReset: Boolean) : UiOneTimeEvent<Boolean>(shouldReset)

    /**
     * This subscription is not tied to the AutoDispose scope, so it is guarded against double
     * subscription and disposed by hand in onCleared.
     */
    private var uiStateSubscription: Disposable? = null
    private val configurationRepository: ConfigurationRepository = ConfigurationRepositoryFactory.repo
    /**
     * Starts with a default Content model, so observers get a value before all four streams have
     * emitted.
     */
    private val uiModel = MutableLiveData(HomePageModel(HomePageModel.StartPageContent.Content()))
    private val uiEvents = MutableLiveData<UiOneTimeEvent<*>>()

    // Rebuilds the home page model whenever the configuration, titles, favourites or user title change
    private val homePageStateObservable: Observable<HomePageModel> =
            Observable.combineLatest(
                configurationRepository.configurationStream,
                titleManager.observeTitles().distinctUntilChanged(),
                titleManager.favoriteTitlesStream(),
                titleManager.observeUserTitle(),
                Function4 { config: HomePageConfiguration,
                     _: List<Title>,
                     favouriteTitles: TitleManager.FavoriteTitles,
                     userPreferredTitle: UserTitleSelection ->
                    configToUiModel(config, favouriteTitles, userPreferredTitle)
                },
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                        // This runs before distinctUntilChanged, so loading is hidden on every
                        // combined emission, even a duplicate one.
                        uiEvents.value = HideLoadingEvent(shouldReset = true)
                        val startPageContent = it.startPageContent
                        // Error content skips fetching, because only Content carries start page
                        // data.
                        if (startPageContent is HomePageModel.StartPageContent.Content) {
                            ensureIssuesForComponentsAreFetched(startPageContent.startPageData)
                        }
                }
                .distinctUntilChanged()

    /**
     * The title list from combineLatest is not used here. A change to it still causes a rebuild,
     * and favourite IDs only feed into the second checksum.
     */
    private fun configToUiModel(
        homePageConfiguration: HomePageConfiguration,
        favouriteTitles: TitleManager.FavoriteTitles,
        userPreferredTitle: UserTitleSelection,
    ): HomePageModel {
        return HomePageModel(
            homePageConfiguration.toStartPageData(),
            homePageConfiguration.homeTabChecksum,
            calculateStartPageWithTitlesChecksum(
                homePageConfiguration.homeTabChecksum,
                favouriteTitles.favoriteTitleIds,
            ),
            userPreferredTitle,
        )
    }

    /**
     * A null startPageData does nothing. If the layout util returns null, the !! throws inside
     * doOnNext, which ends the stream and goes to the subscriber's error callback.
     */
    private fun ensureIssuesForComponentsAreFetched(startPageData: StartPageData?) {
        startPageData?.let { realStartPageData ->
            val startPageTitlesAndLimit = StartPageLayoutUtil.getStartPageTitlesAndLimit(realStartPageData.layout)!!
            fetchStartPageIssues(startPageTitlesAndLimit)
        }
    }

    /**
     * One FetchIssueListsJob is posted for each component, so three components give three
     * independent requests.
     */
    private fun fetchStartPageIssues(startPageData: List<StartPageComponentData>) {
        startPageData.forEach { data ->
            val titles = data.titles
            val limit = data.limit
            val issueIds = data.issueIds
            val job = object : FetchIssueListsJob(titles, limit, issueIds, true) {
                override fun onDone(
                    fetchedTitles: MutableList<Int>?,
                    unchangedTitles: MutableList<Int>?,
                    errors: MutableMap<MutableList<Int>, Throwable>,
                ) {
                    // Only IOException failures lead to KZ0.A(); any other error in the map is
                    // ignored.
                    errors.entries.forEach {
                        if (it.value is IOException) {
                            KZ0.A()
                        }
                    }
                }
            }
            ApiRequestHandler.postRequest(job)
        }
    }

    /**
     * Clearing the reference lets a later subscribe call start a new subscription.
     */
    override fun onCleared() {
        super.onCleared()
        if (uiStateSubscription != null && !uiStateSubscription!!.isDisposed) {
            uiStateSubscription?.dispose()
            uiStateSubscription = null
        }
    }

    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    @SuppressLint("AutoDispose")
    fun subscribeForHomePageUiState() {
        // Subscribes only when there is no live subscription. After the error callback runs, the
        // subscription counts as disposed, so a later call subscribes again.
        if (uiStateSubscription == null || uiStateSubscription!!.isDisposed) {
            uiStateSubscription =
                homePageStateObservable.subscribe(
                    {
                        uiModel.value = it
                    },
                    { KZ0.A() },
                )
        }
    }

    /**
     * This is exposed as read-only LiveData, so only this view model sets the model.
     */
    fun uiData(): LiveData<HomePageModel> = uiModel

    fun uiEvents(): LiveData<UiOneTimeEvent<*>> = uiEvents
}
