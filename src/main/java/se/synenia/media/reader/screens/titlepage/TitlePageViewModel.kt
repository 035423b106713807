/*
 * Drives the title page for one title: it merges the title list, the favorite titles, the
 * title-page configuration and a paged issue list, and turns each merged value into either a
 * page-load state or an error state through Orbit intents. The issue list is built once during
 * construction. It combines issues being opened, download statuses and pages from an
 * IssueDataSource, then converts each page into adapter rows. View actions come in through
 * onAction and are routed to paging, favorite toggling, downloads, deletion, opening issues and
 * access-denied handling. The most recent configuration is kept so that later actions can read it.
 */
package se.synenia.media.reader.screens.titlepage

import android.app.Application
import android.graphics.drawable.Drawable
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.billing.BillingManager
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.issuemanager.query.IssueQuery
import se.synenia.media.reader.mvi.MviViewModel
import se.synenia.media.reader.screens.adapter.ArchiveAdapterItemConverter
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.HeaderRole
import se.synenia.media.reader.screens.adapter.items.LoadingArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource
import se.synenia.media.reader.screens.archive.datasource.issue.IssueDataSource
import se.synenia.media.reader.screens.archive.datasource.issue.api.IssueDataApiImpl
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.media.reader.screens.archive.models.ArchiveItemData
import se.synenia.media.reader.screens.archive.models.RequestData
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.ArrayUtils
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.ConnectivityUtils
import se.synenia.prenly.domain.configuration.model.TitlePageConfiguration
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.net.DataResult
import androidx.core.content.ContextCompat
import autodispose2.autoDispose
import com.google.android.material.color.MaterialColors
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.AppContext as ConfigurationRepository
import unnamed.ColorRes
import unnamed.DebugLog
import unnamed.ProjectColors
import unnamed.containerScope
import unnamed.getDrawableCompat

@KoinViewModel
class TitlePageViewModel(
    application: Application,
    @InjectedParam val titleId: Int,
    private val titleManager: TitleManager = TitleManagerImpl.getInstance(),
    private val issueManager: IssueManager = PrenlyIssueManager.getInstance(),
    private val configurationRepository: ConfigurationRepository = ConfigurationRepositoryFactory.repo,
) : MviViewModel<TitlePageState, TitlePageSideEffect, TitlePageViewAction>(application) {
    override val logTag: String
        get() = "TitlePageViewModel"

    override fun requestScope() = containerScope()

    data class IssuesFavoritesTitles(
        val titles: DataResult<List<Title>>,
        val favorites: TitleManager.FavoriteTitles,
        val titlePageConfiguration: TitlePageConfiguration,
        val items: ArchiveItemData,
    )

    /**
     * These drawables and strings are resolved from the application once, at construction, and are
     * not looked up again afterwards.
     */
    internal val favoriteDrawable: Drawable? =
        application.getDrawableCompat(R.drawable.ic_favorite_filled)
    internal val removeFavoritesContextDescription: String =
        application.getString(se.synenia.media.reader.base.R.string.remove_favorite)
    internal val notFavoriteDrawable: Drawable? =
        application.getDrawableCompat(R.drawable.ic_favorite_unfilled)
    internal val addFavoritesContextDescription: String =
        application.getString(se.synenia.media.reader.base.R.string.add_favorite)
    /**
     * Starts out true, so the title description begins collapsed.
     */
    internal var isDescriptionCollapsed = true
    private var retryTextColor = 0

    /**
     * Assigned by createDataSource, which runs from the init block, so it is non-null once
     * construction finishes.
     */
    private var dataSource: IssueDataSource? = null
    /**
     * Stays null until the first combined emission in loadData; handleIssueAccessDenied and
     * deleteItem treat null as no products and non-continuous mode.
     */
    private var lastTitlePageConfiguration: TitlePageConfiguration? = null
    private val itemConverter = ArchiveAdapterItemConverter()

    override val container: Container<TitlePageState, TitlePageSideEffect> =
        container(TitlePageState.TitlePageData())

    /**
     * The default value makes the first subscription emit at once. Each later onNext makes
     * switchMap drop the previous combined stream and subscribe to a fresh one.
     */
    private val refreshDataSourceSubject = BehaviorSubject.createDefault(true)

    /**
     * Assigned in the init block; loadData reads it, so it must be set before any action arrives.
     */
    private var issueResultStream: Observable<ArchiveItemData>


    override fun onAction(action: TitlePageViewAction) {
        when (action) {
            TitlePageViewAction.ViewLoaded -> loadData()
            TitlePageViewAction.BackPressed -> closePage()
            is TitlePageViewAction.IsListHeaderHidden -> showTopHeader(action.isHidden)
            is TitlePageViewAction.CollapseTextAction -> setCollapsed(action.id, action.isCollapsed)
            TitlePageViewAction.ReachedBottomOfPage -> loadNextPage()
            is TitlePageViewAction.DeleteClickAction -> deleteItem(action.item)
            is TitlePageViewAction.DownloadClickAction -> downloadItem(action.item)
            is TitlePageViewAction.ItemClickAction -> itemClick(action.item)
            TitlePageViewAction.OpenMyContentClickAction -> openMyContentClicked()
            TitlePageViewAction.RetryClickAction -> retry()
            TitlePageViewAction.ReloadPageClickAction -> reloadPage()
            is TitlePageViewAction.IconClickAction -> iconClicked(action.itemId, action.token)
        }
    }

    /**
     * Each call adds one more subscription. It is expected to run once, on ViewLoaded.
     */
    private fun loadData() {
        val titlesStream = refreshDataSourceSubject
            .observeOn(Schedulers.io())
            .switchMap {
                // combineLatest emits nothing until all four sources have emitted at least once.
                // After that, a change in any one of them re-emits with the latest values of the
                // others.
                Observable.combineLatest(
                    titleManager.loadTitles(),
                    titleManager.favoriteTitlesStream(),
                    configurationRepository.titlePageConfigurationStream,
                    issueResultStream,
                    TitlePageViewModelLoadDataClosure1x1,
                )
            }
        // autoDispose(this) ties the subscription to this view model's lifecycle. Stream errors go
        // to RxJava's default error consumer instead of producing an error state.
        titlesStream.autoDispose(this)
            .subscribe(
                { (titles, favorites, configuration, items): IssuesFavoritesTitles ->
                    lastTitlePageConfiguration = configuration
                    when {
                        titles.indicatesSuccess() -> {
                            // Even when loading succeeds, the page shows an unreachable-server
                            // error if this titleId is missing from the returned list.
                            val title = titles.data.firstOrNull { it.id == titleId }
                            if (title != null) {
                                pageLoad(title, favorites, items, configuration)
                            } else {
                                updateError(NoInternetCause.UNREACHABLE_SERVER, getErrorTextColor(configuration.errorTextColor))
                            }
                        }

                        else -> {
                            DebugLog.logE()
                            updateError(exceptionToCause(titles.error), getErrorTextColor(configuration.errorTextColor))
                        }
                    }
                },
                Functions.ERROR_CONSUMER,
            )
    }

    /**
     * Property initializers and init blocks run in source order. This declaration must stay above
     * the init block, which reads it.
     */
    private val loadingIssuesFlow = IssueDownloadService.issueOpenInProgressFlow

    internal fun downloadItem(item: PublicationPreviewBrowsableItem) {
        issueManager.downloadIssue(
            item.issueIdentifier,
            TitlePageViewModelDownloadItemClosure(this, item),
        )
    }

    /**
     * Scans every product and returns true if any active product lists the title. Example:
     * products A(titleIds [3], inactive) and B(titleIds [3, 5], active) with titleId 3 give true
     * because of B.
     */
    private fun titleHasProduct(inAppProducts: List<InAppProduct>, titleId: Int): Boolean {
        var hasProduct = false
        for (product in inAppProducts) {
            if (product.titleIds.contains(titleId) && product.active) {
                hasProduct = true
            }
        }
        return hasProduct
    }

    /**
     * With products configured, the order is: the title is sold in-app → purchase view; the user
     * is logged in → first closure; the login module is external → purchase view; otherwise → a
     * closure that takes the retry callback. Without products, the choice depends only on whether
     * the user is logged in.
     */
    internal fun handleIssueAccessDenied(item: PublicationPreviewBrowsableItem, retryCallback: () -> Unit) {
        if (lastTitlePageConfiguration?.hasProducts == true) {
            if (titleHasProduct(
                    lastTitlePageConfiguration?.inAppProducts ?: emptyList(),
                    item.issueIdentifier.titleId,
                )
            ) {
                determinePurchaseView(item.issueIdentifier, item.thumbnail, item.itemName, retryCallback)
            } else if (UserManager.isLoggedIn) {
                intent(transformer = TitlePageViewModelHandleIssueAccessDeniedClosure())
            } else if (lastTitlePageConfiguration?.isLoginModuleExternal == true) {
                determinePurchaseView(item.issueIdentifier, item.thumbnail, item.itemName, retryCallback)
            } else {
                intent(transformer = TitlePageViewModelHandleIssueAccessDeniedClosure2(retryCallback))
            }
        } else if (!UserManager.isLoggedIn) {
            intent(transformer = TitlePageViewModelHandleIssueAccessDeniedClosure3(retryCallback))
        } else {
            intent(transformer = TitlePageViewModelHandleIssueAccessDeniedClosure4())
        }
    }

    /**
     * A null item is ignored.
     */
    internal fun itemClick(item: PublicationPreviewBrowsableItem?) {
        if (item != null) {
            openIssue(item)
        }
    }

    private fun openIssue(item: PublicationPreviewBrowsableItem) {
        IssueDownloadService.forIssue(item.issueIdentifier)
            .with(TitlePageViewModelOpenIssueClosure(this, item))
            .open()
    }

    /**
     * Both branches act on this page's titleId. A token matching neither enum value does nothing.
     * The returned streams are subscribed only so that they run, and they are disposed with the
     * view model.
     */
    private fun iconClicked(itemId: Long, token: Any?) {
        if (token == Favorite.FAVORITE) {
            val removeResult = titleManager.removeFavorite(titleId)
            removeResult.autoDispose(this).subscribe()
        } else if (token == Favorite.NOT_FAVORITE) {
            val addResult = titleManager.addFavorite(titleId)
            addResult.autoDispose(this).subscribe()
        }
    }

    init {
        // Any change in issues being opened or in download status re-emits the current page, so
        // the rows show up-to-date progress without a new page load.
        issueResultStream = Observable.combineLatest(
            loadingIssuesFlow,
            issueManager.issueDownloadStatusFlow,
            createDataSource().pageStream,
        ) { inProgressIds, downloadedMap, page ->
            val hasItems = page.items.isNotEmpty()
            // Each source item is converted together with the in-progress ids and the download
            // map, so its download state is decided here.
            val dataList = ArrayUtils.convert(page.items) {
                itemConverter.sourceToAdapterItem(it, inProgressIds, downloadedMap)
            }
            // The hit-count header goes at index 0, in front of the issues. For example,
            // totalEntries 12 selects the plural form for 12 and formats 12 into it.
            if (page.isTotalEntriesExists) {
                dataList.add(
                    0,
                    HeaderArchiveItem(
                        SyneniaReaderApplication.context.resources.getQuantityString(
                            se.synenia.media.reader.base.R.plurals.x_issues_plural,
                            page.totalEntries,
                            page.totalEntries,
                        ),
                        TITLE_HITS_ITEM_ID,
                        role = HeaderRole.SubHeader,
                    ),
                )
            }
            // The loading row and then the retry row are appended after the issues, so they appear
            // at the bottom of the list.
            if (page.isLoading) {
                dataList.add(LoadingArchiveItem())
            }
            page.errorLoadingLastPage?.let { errorMessage ->
                dataList.add(RetryArchiveItem(errorMessage, retryTextColor))
            }
            // hasItems reflects only the raw page items, not the header, loading or retry rows
            // added above.
            ArchiveItemData(
                dataList,
                hasItems,
                page.isLoading,
                page.isFinished,
                page.isFailedLoadingLastPage,
                RequestData(
                    page.requestId,
                    page.totalEntries,
                ),
            )
        }
    }

    private fun setCollapsed(collapseId: Long, collapsed: Boolean) =
        intent(transformer = TitlePageViewModelSetCollapsedClosure(collapseId, collapsed))

    private fun showTopHeader(hideTopHeader: Boolean) =
        intent(transformer = TitlePageViewModelShowTopHeaderClosure(hideTopHeader))

    private fun retry() {
        // Re-emitting restarts the whole combined stream through switchMap. The data source
        // created in init is kept.
        refreshDataSourceSubject.onNext(true)
    }

    /**
     * Reload and reaching the bottom both just ask the data source for its next page.
     */
    private fun reloadPage() {
        dataSource?.loadNext()
    }

    private fun loadNextPage() {
        dataSource?.loadNext()
    }

    private fun closePage() = intent(transformer = TitlePageViewModelClosePageClosure())

    private fun openMyContentClicked() = intent(transformer = TitlePageViewModelOpenMyContentClickedClosure())

    private fun deleteItem(item: RemovableItem) {
        val issueIdentifier = item.issueIdentifier
        // The second argument is true only when the last configuration is in continuous
        // collective-work mode.
        issueManager.deleteDownloadedIssue(
            issueIdentifier,
            lastTitlePageConfiguration?.collectiveWorkMode == CollectiveWorkMode.Continuous,
        )
    }

    private fun determinePurchaseView(
        issueIdentifier: IssueIdentifier,
        thumbnail: Media?,
        name: String?,
        retryCallback: () -> Unit,
    ) {
        // While a billing purchase is in progress, no purchase view is requested. A null name is
        // passed on as an empty string.
        if (!BillingManager.instance.isPurchaseInProgress) {
            intent(
                transformer = TitlePageViewModelDeterminePurchaseViewClosure(
                    issueIdentifier,
                    thumbnail,
                    name.orEmpty(),
                    retryCallback,
                ),
            )
        }
    }

    /**
     * Starts loading the first page immediately and stores the source in the field, so later
     * loadNext calls request the following pages.
     */
    private fun createDataSource(): PagingDataSource<SearchSourceItem> {
        val dataSource = IssueDataSource(IssueDataApiImpl(PrenlyIssueManager.getInstance()), createIssueQuery())
        dataSource.loadNext()
        this.dataSource = dataSource
        return dataSource
    }

    /**
     * The query is limited to this page's title.
     */
    private fun createIssueQuery(): IssueQuery = IssueQuery(
        listOf(titleId),
        null,
        null,
    )

    private fun updateError(error: NoInternetCause, tabBarTintColor: Int) =
        intent(transformer = TitlePageViewModelUpdateErrorClosure(error, tabBarTintColor))

    private fun pageLoad(
        title: Title,
        titles: TitleManager.FavoriteTitles,
        items: ArchiveItemData,
        configuration: TitlePageConfiguration,
    ) = intent(transformer = TitlePageViewModelPageLoadClosure(titles, title, this, configuration, items))

    /**
     * The throwable is not inspected. The cause depends only on connectivity at the moment of the
     * call.
     */
    private fun exceptionToCause(e: Throwable): NoInternetCause = if (ConnectivityUtils.isConnectedToInternet()) {
        NoInternetCause.UNREACHABLE_SERVER
    } else {
        NoInternetCause.NO_INTERNET
    }

    /**
     * The fallback color is the theme's colorPrimary, or primary_color if that attribute is
     * missing. A null or unparsable colorToParse gives this fallback.
     */
    private fun getErrorTextColor(colorToParse: String?): Int {
        val context = SyneniaReaderApplication.context
        val defaultColor = MaterialColors.getColor(
            context,
            androidx.appcompat.R.attr.colorPrimary,
            ContextCompat.getColor(context, ColorRes.primary_color),
        )
        return colorToParse?.let { ProjectColors.parseColorOrDefault(defaultColor, it) } ?: defaultColor
    }

    companion object {
        /**
         * Item id used for the hit-count header row.
         */
        private const val TITLE_HITS_ITEM_ID: Long = 71554
        private const val BIG_TITLE_ID: Long = 131398
        private const val COLLAPSIBLE_TEXT_ID: Long = 131397
        private const val MAX_ROWS: Int = 3
    }
}
