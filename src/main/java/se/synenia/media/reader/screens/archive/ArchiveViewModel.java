/*
 * Drives the archive screen: the search text, the selected titles and a from/to date range are
 * each held in a subject and combined into one Filters value. Each new Filters value, and each
 * refresh signal, builds a new paging source: an issue listing when the query is empty, a full
 * search otherwise. Its first page starts loading at once. Pages are merged with the issues
 * currently opening and the download progress into adapter data, which is delivered on the main
 * thread. UI clicks become one-shot events for dialogs, or calls to the issue services. The
 * configuration stream sets search visibility, single-title mode and the earliest pickable date.
 */
package se.synenia.media.reader.screens.archive;

import android.app.Application;
import android.content.Context;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import autodispose2.AutoDispose;
import autodispose2.lifecycle.LifecycleScopes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import org.joda.time.LocalDate;

import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManagerImpl;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterTitles;
import se.synenia.media.reader.archivefiltermanager.DisplayDate;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.database.TitleListUpdatedEvent;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.issuemanager.query.IssueQuery;
import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.net.authorization.AuthorityFactory;
import se.synenia.media.reader.replica.ReplicaSearchBoxes;
import se.synenia.media.reader.screens.adapter.ArchiveAdapterItemConverter;
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter;
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem;
import se.synenia.media.reader.screens.adapter.items.LoadingArchiveItem;
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem;
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem;
import se.synenia.media.reader.screens.adapter.items.RemovableItem;
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem;
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource;
import se.synenia.media.reader.screens.archive.datasource.issue.IssueDataSource;
import se.synenia.media.reader.screens.archive.datasource.issue.api.IssueDataApiImpl;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.media.reader.screens.archive.datasource.search.SearchDataSource;
import se.synenia.media.reader.screens.archive.datasource.search.api.SearchDataNetworkApi;
import se.synenia.media.reader.screens.archive.models.ArchiveItemData;
import se.synenia.media.reader.screens.archive.models.Filters;
import se.synenia.media.reader.screens.archive.models.RequestData;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilter;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue;
import se.synenia.media.reader.talkbackmanager.TalkbackManager;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.usermanager.UserManager;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.AutoDisposeViewModel;
import se.synenia.media.reader.utils.TitleUtils;
import se.synenia.prenly.domain.configuration.model.ArchiveConfiguration;
import se.synenia.prenly.domain.model.CollectiveWorkMode;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Title;

import unnamed.DebugLog;
import unnamed.AppContext;

/**
 * Subscriptions made with AutoDispose.autoDisposable(this) end when the scope returned by
 * requestScope completes.
 */
public class ArchiveViewModel extends AutoDisposeViewModel {

    private final ArchiveFilterManager archiveFilterManager = new ArchiveFilterManagerImpl();
    private final UserManager userManager;
    private final IssueManager issueManager;
    private final AppContext configurationRepository;
    public final Observable<ArchiveConfiguration> archiveConfigurationStream;
    /**
     * Stays false until the first archive configuration arrives and applyConfigurationInternal
     * pushes the real flag.
     */
    private final BehaviorSubject<Boolean> showSearchSubject = BehaviorSubject.createDefault(Boolean.FALSE);
    public Observable<Boolean> showSearchStream;
    /**
     * Both values are set only by applyConfigurationInternal, so they are false and null until a
     * configuration has been received.
     */
    private boolean isSingleTitleSelection;
    private Date archiveDatePickerEarliestDate;

    /**
     * Publish subjects do not replay, so an event sent while no view is subscribed is lost; hide()
     * keeps observers from casting the stream back to a subject.
     */
    private final PublishSubject<OpenTitleSelectorAction> openTitleSelectorSubject = PublishSubject.create();
    public Observable<OpenTitleSelectorAction> openTitleSelectorStream =
            openTitleSelectorSubject.hide()
                    .observeOn(AndroidSchedulers.mainThread());

    private final PublishSubject<OpenDatePickerEvent> openFromDateSubject = PublishSubject.create();
    public Observable<OpenDatePickerEvent> openFromDateStream = openFromDateSubject.hide()
            .observeOn(AndroidSchedulers.mainThread());

    private final PublishSubject<ShowLoginMessageEvent> showLoginMessageEventSubject = PublishSubject.create();
    public Observable<ShowLoginMessageEvent> showLoginMessageEventStream =
            showLoginMessageEventSubject.hide()
            .observeOn(AndroidSchedulers.mainThread());

    private final PublishSubject<OpenDatePickerEvent> openToDateSubject = PublishSubject.create();
    public Observable<OpenDatePickerEvent> openToDateStream = openToDateSubject.hide()
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * The empty default lets updateTitles and titlesClicked call getValue().isEmpty() before any
     * search has been typed.
     */
    private final BehaviorSubject<String> searchQuerySubject = BehaviorSubject.createDefault("");
    public final Observable<Boolean> showClearButtonStream = searchQuerySubject
            .map(ArchiveViewModel::hasText);

    private final BehaviorSubject<DisplayDate> filterFromDateSubject = BehaviorSubject.createDefault(DisplayDate.NoValue());
    private final BehaviorSubject<DisplayDate> filterToDateSubject = BehaviorSubject.createDefault(DisplayDate.NoValue());
    /**
     * Has no default, so filtersStream stays silent until updateTitles pushes the first list; the
     * constructor calls it for that reason.
     */
    private final BehaviorSubject<TitleFilterList> filterTitlesSubject = BehaviorSubject.create();
    /**
     * Emits a new Filters value whenever any of the four inputs changes; distinctUntilChanged
     * drops a combination equal to the previous one, so no pager is rebuilt for it.
     */
    private final Observable<Filters> filtersStream = Observable
            .combineLatest(// Note: This is assumed to be emitting immediately so it doesn't need a start value.
                    searchQuerySubject.hide(),
                    filterTitlesSubject.hide(),
                    filterFromDateSubject.hide(),
                    filterToDateSubject.hide(),
                    Filters::new
            ).distinctUntilChanged();

    public Observable<DisplayFilters> filters = filtersStream.map(ArchiveViewModel::toDisplayFilters)
            .observeOn(AndroidSchedulers.mainThread());

    public final Observable<ArchiveItemData> searchResultStream;
    private final ArchiveAdapterItemConverter itemConverter = new ArchiveAdapterItemConverter();

    private final Observable<PagingDataSource<SearchSourceItem>> searchDataSource;

    /**
     * Points at the most recently built pager, issue or search alike, so loadNextPage always pages
     * the source the screen is showing.
     */
    private PagingDataSource<SearchSourceItem> issueDataSource;
    /**
     * The true default lets the combineLatest in the constructor emit as soon as filters do; each
     * later onNext rebuilds the pager with the same filters.
     */
    private final BehaviorSubject<Boolean> refreshDataSourceStream = BehaviorSubject.createDefault(true);
    private long timestampLastRefresh;
    private final Context applicationContext;

    /**
     * 20 minutes in milliseconds: 20 × 60 × 1000 = 1,200,000.
     */
    private static final long TIME_BETWEEN_REFRESH = 20 * 60 * 1000;
    private ArchiveConfiguration lastArchiveConfiguration;
    private int retryTextColor ;
    /**
     * Fixed adapter id for the hit-count header, so the list sees the same header item across
     * pages and requests.
     */
    private static final long SEARCH_HITS_ITEM_ID = 1555;

    public ArchiveViewModel(Application application,
                            IssueManager issueManager,
                            UserManager userManager,
                            AppContext configurationRepository) {
        super(application);
        // Counts as a fresh load so that pageLoaded does not refresh right after construction.
        timestampLastRefresh = System.currentTimeMillis();
        applicationContext = application;

        this.issueManager = issueManager;
        this.userManager = userManager;
        this.configurationRepository = configurationRepository;
        archiveConfigurationStream = configurationRepository.archiveConfigurationStream;

        // subscribeOn moves the subscription and pager construction, including the first loadNext
        // call, off the main thread onto the io scheduler.
        Observable<PagingDataSource<SearchSourceItem>> dataSourceStream =
                Observable.combineLatest(refreshDataSourceStream,
                        filtersStream,
                        ArchiveViewModel::latestFilters)
                        .map(this::createSearchDataPager)
                        .subscribeOn(Schedulers.io());

        // Shares one pager among all subscribers and replays the latest to newcomers; once every
        // subscriber is gone the upstream is disposed, and the next subscriber builds a new pager.
        searchDataSource = dataSourceStream.replay(1).refCount();

        // switchMap drops the combined stream of the previous pager when a new one arrives, so
        // pages of an old query cannot reach the list.
        Observable<ArchiveItemData> combinedItems = searchDataSource
                .switchMap(dataSource -> combineStreams(issueManager, application, dataSource));

        searchResultStream = combinedItems.replay(1).refCount()
                .observeOn(AndroidSchedulers.mainThread());

        archiveConfigurationStream.to(AutoDispose.autoDisposable(this))
                .subscribe(this::applyConfigurationInternal, Functions.ERROR_CONSUMER);

        // Send an initial request for titles
        updateTitles();

        EventBus.getDefault().register(this);

        // This empty subscription keeps the shared chain connected for the ViewModel's lifetime,
        // so the pager exists and its first page loads before any view subscribes.
        searchResultStream.to(AutoDispose.autoDisposable(this)).subscribe();

        // distinctUntilChanged keeps a repeated configuration from re-emitting the same visibility
        // flag.
        showSearchStream = showSearchSubject.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Issue listings use every selected title, while createSearchQuery keeps only the selected
     * titles that are searchable.
     */
    private IssueQuery createIssueQuery(Filters filters) {
        return new IssueQuery(
                filters.titles.getSelectedTitleIds(),
                filters.fromDate.date,
                filters.toDate.date
        );
    }

    private SearchQuery createSearchQuery(Filters filters) {
        return new SearchQuery(
                filters.titles.getSelectedSearchableTitleIds(),
                filters.query,
                filters.fromDate.date,
                filters.toDate.date
        );
    }

    /**
     * A null or empty query selects IssueDataSource; any other text selects SearchDataSource. Both
     * branches store the new pager in issueDataSource and call loadNext before returning it, and
     * both reset the timestamp that pageLoaded measures from.
     */
    private PagingDataSource<SearchSourceItem> createSearchDataPager(Filters filters) {
        timestampLastRefresh = System.currentTimeMillis();
        if (filters.query == null || filters.query.isEmpty()) {
            issueDataSource = new IssueDataSource(
                    new IssueDataApiImpl(PrenlyIssueManager.getInstance()),
                    createIssueQuery(filters));
            issueDataSource.loadNext();
            return issueDataSource;
        } else {
            PagingDataSource<SearchSourceItem> dataSource = new SearchDataSource(
                    new SearchDataNetworkApi(PrenlyIssueManager.getInstance()),
                    createSearchQuery(filters));
            dataSource.loadNext();
            issueDataSource = dataSource;
            return dataSource;
        }
    }

    /**
     * A no-op until the first pager has been built.
     */
    public void loadNextPage() {
        DebugLog.log();
        if (issueDataSource != null) {
            issueDataSource.loadNext();
        }
    }

    public void notifyTitlesUpdated() {
        updateTitles();
    }

    /**
     * Unregisters only if registered, matching the register call in the constructor.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered by EventBus because the constructor registered this object; it rebuilds the title
     * list from the cache.
     */
    public void onEvent(TitleListUpdatedEvent e) {
        updateTitles();
    }

    /**
     * The filter map is keyed by the title id as a string, and a title with no entry counts as
     * checked. Example: with a search active, an unsearchable title missing from the map is
     * checked, but greyed and therefore not enabled.
     */
    private List<TitleFilter> createTitleItems(Map<String, Boolean> titleFilterMap,
                                               boolean greyOutTitles) {
        Map<String, Boolean> filterTitles = titleFilterMap;
        List<Title> titles = getTitles();

        List<TitleFilter> titleItems = new ArrayList<>();
        for (Title title : titles) {
            Boolean isTitleEnabled = filterTitles.get(title.getId() + "");
            boolean isTitleGreyed = greyOutTitles && !title.isUserSearchable();
            boolean isChecked = (isTitleEnabled != null ? isTitleEnabled : true);
            TitleFilter titleItem = new TitleFilter(
                    title.getId(),
                    title.getName(),
                    isChecked,
                    !isTitleGreyed,
                    title.isUserSearchable(),
                    TitleFilter.Type.TITLE);
            titleItems.add(titleItem);
        }
        return titleItems;
    }

    /**
     * Keeps only titles visible in the archive, drops duplicates by equals through contains, and
     * returns them in the order given by TitleUtils.sortTitles.
     */
    private List<Title> getTitles() {
        ArrayList<Title> titles = new ArrayList<>();
        for (Title title : TitleCache.getTitles().values()) {
            if (title.isVisibleInArchive() && !titles.contains(title)) {
                titles.add(title);
            }
        }
        TitleUtils.sortTitles(titles);
        return titles;
    }

    private PublicationPreviewAdapterItem convertSourceItem(Set loadingIssues,
                                                            Map downloadProgress,
                                                            SearchSourceItem sourceItem) {
        return itemConverter.sourceToAdapterItem(sourceItem, loadingIssues, downloadProgress);
    }

    /**
     * isAllBrowsable is true when the page has at least one item. The order is: the hit header at
     * index 0 when a total is known, then the items, a loading row while loading, and a retry row
     * after a failed page.
     */
    private ArchiveItemData buildItemData(Application application,
                                          Set loadingIssues,
                                          Map downloadProgress,
                                          PagingDataSource.SearchResult<SearchSourceItem> searchResult) {

        boolean isAllBrowsable = !searchResult.getItems().isEmpty();
        List adapterItems = ArrayUtils.convert(searchResult.getItems(), sourceItem -> convertSourceItem(loadingIssues, downloadProgress, sourceItem));

        if (searchResult.isTotalEntriesExists()) {
            // totalEntries is passed both as the plural quantity and as the format argument of the
            // plural resource.
            String headerString = application.getResources().getQuantityString(R.plurals.x_hits_plural, searchResult.totalEntries, searchResult.totalEntries);
            HeaderArchiveItem header = new HeaderArchiveItem(
                    headerString, SEARCH_HITS_ITEM_ID, searchResult.requestId, true);
            adapterItems.add(0, header);
        }

        if (searchResult.isLoading) {
            adapterItems.add(new LoadingArchiveItem());
        }
        if (searchResult.errorLoadingLastPage != null) {
            adapterItems.add(new RetryArchiveItem(searchResult.errorLoadingLastPage, retryTextColor));
        }

        return new ArchiveItemData(
                adapterItems,
                isAllBrowsable,
                searchResult.isLoading,
                searchResult.isFinished,
                searchResult.isFailedLoadingLastPage,
                new RequestData(searchResult.requestId, searchResult.totalEntries)
        );
    }

    /**
     * combineLatest waits until all three streams have emitted once; afterwards any change in
     * opening issues or download progress rebuilds the data for the current page.
     */
    private Observable<ArchiveItemData> combineStreams(IssueManager issueManager, Application application, PagingDataSource<SearchSourceItem> pagingDataSource) {
        return Observable.combineLatest(
                loadingIssuesFlow,
                issueManager.getIssueDownloadStatusFlow(),
                pagingDataSource.pageStream, (loadingIssues, downloadProgress, searchResult) -> buildItemData(application, loadingIssues, downloadProgress, searchResult));
    }

    /**
     * Titles are greyed whenever a search query is active; the stored selection comes from
     * archiveFilterManager, and single-title mode from the last configuration.
     */
    private void updateTitles() {
        ArchiveFilterTitles archiveFilterTitles = archiveFilterManager.getArchiveFilterTitles();
        boolean greyOutTitles = !searchQuerySubject.getValue().isEmpty();
        Map<String, Boolean> titles = archiveFilterTitles.getArchiveFilterTitles();
        boolean allTitlesChecked = archiveFilterTitles.isAllTitlesSelected();
        List<TitleFilter> titleFilters = createTitleItems(titles, greyOutTitles);
        filterTitlesSubject.onNext(new TitleFilterList(allTitlesChecked, titleFilters, isSingleTitleSelection));
    }

    private void refreshDataSource() {
        refreshDataSourceStream.onNext(true);
    }

    /**
     * Clears both dates and resets the stored title filters, but leaves the search text as it is.
     */
    public void clearFilterClicked() {
        filterToDateSubject.onNext(DisplayDate.NoValue());
        filterFromDateSubject.onNext(DisplayDate.NoValue());
        archiveFilterManager.resetIssueFilters();
        updateTitles();
    }

    /**
         * UI triggered functions
         */
        public void titlesClicked() {
        // While a query is active, the selector is asked to show only searchable titles.
        boolean showOnlySearchableItems = !searchQuerySubject.getValue().isEmpty();
        openTitleSelectorSubject.onNext(
                new OpenTitleSelectorAction(showOnlySearchableItems, isSingleTitleSelection)
                );
    }

    /**
     * The from picker is bounded below by the configured earliest date and above by the current
     * to-date, and preselects the current from-date.
     */
    public void fromDateClicked() {
        DisplayDate fromDate = (DisplayDate) filterFromDateSubject.getValue();
        DisplayDate toDate = (DisplayDate) filterToDateSubject.getValue();
        OpenDatePickerEvent event = new OpenDatePickerEvent(getMinFromDateFromConfiguration(), toDate, fromDate);
        openFromDateSubject.onNext(event);
    }

    /**
     * The to picker is bounded below by the from-date, or by the configured earliest date when no
     * from-date is set, and has no upper bound.
     */
    public void toDateClicked() {
        DisplayDate fromDate = (DisplayDate) filterFromDateSubject.getValue();
        DisplayDate toDate = (DisplayDate) filterToDateSubject.getValue();
        if(DisplayDate.NoValue().equals(fromDate)) {
            fromDate = getMinFromDateFromConfiguration();
        }
        OpenDatePickerEvent event = new OpenDatePickerEvent(fromDate,
                DisplayDate.NoValue(),
                toDate);
        openToDateSubject.onNext(event);
    }

    /**
     * Returns NoValue when the configuration gives no earliest date, leaving the picker unbounded.
     */
    private DisplayDate getMinFromDateFromConfiguration() {
        DisplayDate startDate = DisplayDate.NoValue();
        if (archiveDatePickerEarliestDate != null) {
            startDate = DisplayDate.wrap(LocalDate.fromDateFields(archiveDatePickerEarliestDate));
        }
        return startDate;
    }

    public void clearFromDate() {
        DebugLog.log();
        filterFromDateSubject.onNext(DisplayDate.NoValue());
    }

    public void clearToDate() {
        DebugLog.log();
        filterToDateSubject.onNext(DisplayDate.NoValue());
    }

    /**
     * text must not be null, since isEmpty is called on it. Non-empty text with no searchable
     * titles, from a logged-out user whose authority supports login, shows the login message and
     * is not stored. In every other case the text becomes the new query.
     */
    public void searchQuery(String text) {
        DebugLog.log(text);
        TitleFilterList titleFilterList = (TitleFilterList) filterTitlesSubject.getValue();
        if (!text.isEmpty() && titleFilterList != null && !titleFilterList.hasSearchableTitles()) {
            if (!userManager.isLoggedIn() && AuthorityFactory.getAuthority().hasLogin()) {
                showLoginMessageEventSubject.onNext(new ShowLoginMessageEvent());
                return;
            }
        }
        searchQuerySubject.onNext(text);

    }

    public void setToDate(LocalDate toDate) {
        DebugLog.log(toDate);
        filterToDateSubject.onNext(DisplayDate.wrap(toDate));
    }

    public void setFromDate(LocalDate fromDate) {
        DebugLog.log(fromDate);
        filterFromDateSubject.onNext(DisplayDate.wrap(fromDate));
    }

    /**
     * Only retry rows built after this call use the new color.
     */
    public void setRetryTextColor(int retryTextColor) {
        this.retryTextColor = retryTextColor;
    }

    /**
     * Dispatches on the action's concrete type; any other action type is ignored.
     */
    public void handleAction(PublicationPreviewAdapter.PublicationPreviewActions actions) {
        if (actions instanceof PublicationPreviewAdapter.PublicationPreviewActions.OpenArticle) {
            PublicationPreviewAdapter.PublicationPreviewActions.OpenArticle action =
                    (PublicationPreviewAdapter.PublicationPreviewActions.OpenArticle)actions;
            openArticleClicked(action.getIssueIdentifier(), action.getArticleId());
        } else if (actions instanceof PublicationPreviewAdapter.PublicationPreviewActions.OpenReplicaSpreadAction) {
            PublicationPreviewAdapter.PublicationPreviewActions.OpenReplicaSpreadAction action =
                    (PublicationPreviewAdapter.PublicationPreviewActions.OpenReplicaSpreadAction)actions;
            openReplicaClicked(action.getIssueIdentifier(), action.getPageNo(),
                    action.getSpreadNo(), action.getSearchBoxes());
        } else if (actions instanceof PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue) {
            PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue action =
                    (PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue)actions;
            openIssueClicked(action.getItem().getIssueIdentifier());
        } else if (actions instanceof PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction) {
            PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction action =
                    (PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction)actions;
            downloadItemClicked(action.getItem());
        }
    }

    /**
     * Before any configuration arrives, CollectiveWorkMode.DEFAULT is used; the flag passed on is
     * true only for Continuous.
     */
    public void deleteItemClicked(RemovableItem item) {
        CollectiveWorkMode collectiveWorkMode = (lastArchiveConfiguration != null
                ? lastArchiveConfiguration.getCollectiveWorkMode()
                : CollectiveWorkMode.DEFAULT);
        IssueIdentifier issueIdentifier = item.getIssueIdentifier();
        issueManager.deleteDownloadedIssue(issueIdentifier, collectiveWorkMode.equals(CollectiveWorkMode.Continuous));
    }

    /**
     * Only a completed download with at least one identifier is announced through TalkbackManager;
     * the other callbacks do nothing.
     */
    public void downloadItemClicked(PublicationPreviewBrowsableItem item) {
        issueManager.downloadIssue(item.getIssueIdentifier(), new IssueManager.DownloadIssueCallback() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloaded(IssueIdentifier[] issueIdentifier) {
                if (issueIdentifier.length > 0) {
                    TalkbackManager.INSTANCE.talkback(applicationContext.getString(R.string.download_completed));
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onFail(Throwable e) {
            }
            @Override
            public void onAccessDenied(){
                ;
            }
        });
    }

    public void openArticleClicked(IssueIdentifier issueIdentifier, int articleId) {
        IssueDownloadService.forIssue(issueIdentifier)
                .setArticleId(articleId)
                .open();
    }

    /**
     * setPage takes the spread first and the page second, the reverse of this method's parameters.
     */
    public void openReplicaClicked(IssueIdentifier issueIdentifier, int page, int spread, ReplicaSearchBoxes hitList) {
        IssueDownloadService.forIssue(issueIdentifier)
                .setPage(spread, page, hitList)
                .open();
    }

    public void openIssueClicked(IssueIdentifier issueIdentifier) {
        IssueDownloadService.forIssue(issueIdentifier).open();
    }

    /**
     * Example: 25 minutes after the last pager was built, 1,500,000 ms exceeds 1,200,000 ms and a
     * refresh follows. Math.abs also triggers one if the clock moved back more than 20 minutes.
     */
    public void pageLoaded() {
        updateTitles();
        if(Math.abs(System.currentTimeMillis() - timestampLastRefresh) > TIME_BETWEEN_REFRESH) {
            refreshDataSource();
        }
    }

    /**
     * Single-title mode and the earliest date take effect on the next updateTitles or picker
     * click; the title list already emitted is not rebuilt here.
     */
    private void applyConfigurationInternal(ArchiveConfiguration archiveConfiguration) {
        lastArchiveConfiguration = archiveConfiguration;
        showSearchSubject.onNext(archiveConfiguration.isArchiveSearchAvailable());
        isSingleTitleSelection = archiveConfiguration.getArchiveTitleSingleSelect();
        archiveDatePickerEarliestDate = archiveConfiguration.getArchiveDatePickerEarliestDate();
    }

    /**
     * Instance initialisers run before the constructor body, so this field is set before any
     * combineStreams call, though it is declared later.
     */
    private final Observable<Set<OpeningIssue>> loadingIssuesFlow = IssueDownloadService.issueOpenInProgressFlow;

    /**
     * Ties AutoDispose subscriptions to this ViewModel's lifecycle scope.
     */
    @Override
    public CompletableSource requestScope() {
        return LifecycleScopes.resolveScopeFromLifecycle(this);
    }

    public static class OpenTitleSelectorAction {
        /** If search-query is active, only the search-able titles shall be processed */
        public final boolean showOnlySearchableItems;
        public final boolean isSingleTitleSelection;
        public OpenTitleSelectorAction(boolean showOnlySearchableItems,
                                       boolean isSingleTitleSelection) {
            this.showOnlySearchableItems = showOnlySearchableItems;
            this.isSingleTitleSelection = isSingleTitleSelection;
        }
    }

    /**
     * from and to bound the picker and selected is the date to preselect; NoValue is passed where
     * no bound or selection applies.
     */
    public static class OpenDatePickerEvent {
        public final DisplayDate from;
        public final DisplayDate to;
        public final DisplayDate selected;

        public OpenDatePickerEvent(DisplayDate from, DisplayDate to, DisplayDate selected) {
            this.from = from;
            this.to = to;
            this.selected = selected;
        }
    }

    /**
     * The title selector is shown only when more than one title is available.
     */
    private static ArchiveViewModel.DisplayFilters toDisplayFilters(Filters filters) {
        final boolean showTitleSelector = filters.titles.titleCount() > 1;
        return new ArchiveViewModel.DisplayFilters(filters, showTitleSelector);
    }

    // Refresh signals only re-trigger the pager; the current filters are passed on unchanged.
    private static Filters latestFilters(Object refresh, Filters filters) {
        return filters;
    }



    /**
     * Drives the clear button: visible for any non-null, non-empty query.
     */
    private static Boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Value equality over both fields, so equal display filters compare equal.
     */
    public static class DisplayFilters {
        public final Filters filters;
        public final boolean showTitleSelector;
        public DisplayFilters(Filters filters, boolean showTitleSelector) {
            this.filters = filters;
            this.showTitleSelector = showTitleSelector;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DisplayFilters that = (DisplayFilters) o;
            return showTitleSelector == that.showTitleSelector && Objects.equals(filters, that.filters);
        }

        @Override
        public int hashCode() {
            return Objects.hash(filters, showTitleSelector);
        }
    }

    /**
     * Carries no data; its arrival alone tells the view to show the login message.
     */
    public static class ShowLoginMessageEvent {

    }

}
