/*
 * Keeps the title catalogue, the user's chosen title and the favorite title IDs in step across a
 * remote API, persistent storage and the shared in-memory TitleCache. Title lists fetched from the
 * API are written to storage and TitleCache, and observers read sorted lists from TitleCache
 * through a listener that each subscription registers. Favorites are changed in storage before the
 * network request and rolled back when the returned result reports failure. Choosing a user title
 * fetches titles for that choice, saves the list and the choice, updates auto-download push
 * subscriptions, and only then updates TitleCache.
 */
package se.synenia.media.reader.titlemanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.event.AccessDeniedEvent;
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager;
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManagerKt;
import se.synenia.media.reader.reporting.Analytics;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.titlemanager.api.TitleApi;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.titlemanager.storage.TitleStorage;
import se.synenia.media.reader.utils.TitleUtils;
import se.synenia.prenly.domain.model.FavoriteTransferList;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.PushRegistrationSettings;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TransferredFavorites;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.response.EmptyResponse;

import unnamed.DebugLog;
import unnamed.UiSchedulers;

/**
 * Title data comes from the static TitleCache, so every instance sees the same titles, while each
 * instance builds its own favoritesStream in its constructor.
 */
public class TitleManagerImpl implements TitleManager {

    private final TitleStorage storage;
    private final TitleApi api;
    private final AppNotificationSettingsManager appNotificationSettingsManager;
    /**
     * Cold stream: each subscriber runs subscribeToTitles on its own and gets its own cache
     * listener. Nothing here shares one listener between subscribers.
     */
    private final Observable<List<Title>> titlesFlow =
        Observable.create(TitleManagerImpl::subscribeToTitles);
    private Observable<FavoriteTitles> favoritesStream;

    private static TitleManagerImpl instance;

    public static synchronized TitleManagerImpl getInstance() {
        // The Koin lookups run on every call, even when the instance already exists, because
        // arguments are evaluated before the null check.
        return getInstance(KoinJavaComponent.get(TitleStorage.class),
                           KoinJavaComponent.get(TitleApi.class),
                           KoinJavaComponent.get(AppNotificationSettingsManager.class));
    }

    public static synchronized TitleManagerImpl getInstance(TitleStorage storage,
                                                            TitleApi api,
                                                            AppNotificationSettingsManager appNotificationSettingsManager) {
        // The first call fixes the dependencies, and the arguments of any later call are ignored.
        if (instance == null) {
            instance = new TitleManagerImpl(storage,
                                            appNotificationSettingsManager,
                                            api);
        }
        return instance;
    }

    // Used by getInstance.
    private TitleManagerImpl(
        TitleStorage storage,
        AppNotificationSettingsManager appNotificationSettingsManager,
        TitleApi api
    ) {
        this(storage, api, appNotificationSettingsManager);
    }

    public TitleManagerImpl(
        TitleStorage storage,
        TitleApi api,
        AppNotificationSettingsManager appNotificationSettingsManager
    ) {
        this.storage = storage;
        this.api = api;
        this.appNotificationSettingsManager = appNotificationSettingsManager;

        // Each set of favorite IDs from storage becomes a FavoriteTitles list in the set's
        // iteration order, delivered on the main thread.
        favoritesStream = storage.favoritesStream()
            .map(TitleManagerImpl::toFavoriteTitles)
            .observeOn(UiSchedulers.mainThread());
    }

    @Override
    public void clearData() {
        // Only the selection is reset; favorites, the stored title list and TitleCache keep their
        // contents.
        storage.setUserTitle(new UserTitleSelection.NotSelected());
    }

    @Override
    public Observable<DataResult<List<Title>>> loadTitles() {
        // Uses the filtered selection, so a stored choice that points at a missing or no longer
        // selectable title is sent as NotSelected.
        return requestTitles(getUserTitle());
    }

    /**
     * Runs for each result of requestTitles; results with null data are skipped, otherwise
     * TitleCache is set before storage.
     */
    private void storeRequestedTitles(DataResult listDataResult) throws Throwable {
        List<Title> titles = (List<Title>) listDataResult.getData();

        if (titles != null) {
            TitleCache.setTitles(titles);
            storage.saveTitleList(titles);
        }
    }

    /**
     * Only a side effect inside doOnError, so the error still reaches the subscriber.
     * Access-denied errors post an event, IO errors are only logged, and other errors pass with no
     * action.
     */
    private static void handleRequestTitlesError(Throwable throwable) throws Throwable {
        if (throwable instanceof HttpError.AccessDeniedError) {
            EventBus.getDefault().post(new AccessDeniedEvent(null, throwable.getMessage(), null));
        } else if (throwable instanceof IOException) {
            DebugLog.log(new Object[0]);
        }
    }

    private static void cacheTitles(List list) throws Throwable {
        TitleCache.setTitles(list);
    }

    /**
     * A failed result is thrown, so the Completable errors before anything is stored. With null
     * data it completes without storing the selection.
     */
    private CompletableSource handleUserTitleResult(UserTitleSelection selection, DataResult listDataResult) throws Throwable {
        if (!listDataResult.indicatesSuccess()) {
            throw listDataResult.error;
        }
        final List<Title> titles = (List<Title>) listDataResult.getData();
        if (titles != null) {
            storage.saveTitleList(titles);
            storage.setUserTitle(selection);

            final PushRegistrationSettings currentSettings = appNotificationSettingsManager
                .getNotificationSettings()
                .getValue();
            // Starts from the current silent-push IDs and drops only the titles that hide
            // automatic downloads. Example: current {1,2,3}; returned titles 2 (hidden) and 4
            // (visible) give {1,3}. IDs absent from the list stay, and title 4 is not added.
            final Set<Integer> newAutoDownloadTitleIds = new HashSet<>(currentSettings.getSilentPushTitleIds());

            for (final Title title : titles) {
                if (!title.isVisibleInAutomaticDownloads()) {
                    newAutoDownloadTitleIds.remove(title.getId());
                }
            }

            // If this Completable errors, the andThen step never runs, so storage already holds
            // the new list and selection while TitleCache keeps its earlier titles.
            final Completable updateSubscriptions = AppNotificationSettingsManagerKt
                .subscribeAutoDownloadPushCompletable(appNotificationSettingsManager, newAutoDownloadTitleIds);

            // Caches the titles once the push subscriptions have been updated.
            return updateSubscriptions.andThen(Completable.fromAction(() -> cacheTitles(titles)));
        } else {
            return Completable.complete();
        }
    }

    @Override
    public Observable<List<Title>> observeTitles() {
        return titlesFlow;
    }

    /**
     * Sorts the list passed by the cache listener in place before emitting it, and drops it once
     * the subscriber has disposed.
     */
    private static void emitSortedTitles(ObservableEmitter emitter, List list) {
        ObservableEmitter createEmitter = emitter;
        if (!createEmitter.isDisposed()) {
            TitleUtils.sortTitles(list);
            createEmitter.onNext(list);
        }
    }

    private static void removeTitlesListener(TitleCache.TitlesChangeListener listener) throws Throwable {
        TitleCache.removeListener(listener);
    }

    // Emits the cached titles right away, then again on every cache change until disposed.
    private static void subscribeToTitles(ObservableEmitter emitter) throws Throwable {
        ObservableEmitter createEmitter = emitter;
        if (!createEmitter.isDisposed()) {
            // Copies the cache values into a new list so sorting leaves the cache's own collection
            // alone. An empty cache still yields an empty list, so a live subscriber always gets a
            // first value.
            List<Title> titles = new ArrayList<>(TitleCache.getTitles().values());
            if (!titles.isEmpty()) {
                TitleUtils.sortTitles(titles);
                createEmitter.onNext(titles);
            } else {
                createEmitter.onNext(new ArrayList<>());
            }
        }
        TitleCache.TitlesChangeListener listener = titles -> emitSortedTitles(createEmitter, titles);
        // Registered after the first emission. If the emitter was already disposed, setDisposable
        // disposes the new Disposable at once, which removes the listener again.
        TitleCache.addListener(listener);
        Action removeListener = () -> removeTitlesListener(listener);
        createEmitter.setDisposable(Disposable.fromAction(removeListener));
    }

    /**
     * Keeps only selectable titles and preserves the input order.
     */
    private static List<Title> filterUserPreferredOptions(List<Title> values) throws Throwable {
        final List<Title> filteredList = new ArrayList<>();
        for (Title title : values) {
            if (title.isUserPreferredOption()) {
                filteredList.add(title);
            }
        }
        return filteredList;
    }

    @Override
    public Observable<List<Title>> observeUserPreferredTitleOptions() {
        return titlesFlow.map(TitleManagerImpl::filterUserPreferredOptions);
    }

    @Override
    public Observable<UserTitleSelection> observeUserTitle() {
        // Each stored selection is checked against TitleCache as storage emits it; a later change
        // to TitleCache alone does not re-check it.
        return storage.observeUserTitle()
            .map(this::filterInvalidSelections);
    }

    private static Boolean containsUserPreferredOption(List<Title> values) throws Throwable {
        for (Title title : values) {
            if (title.isUserPreferredOption()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Observable<Boolean> supportsUserSelectedTitle() {
        // True once any title is a user-preferred option, and false for an empty list.
        // distinctUntilChanged drops repeats, so only the switches between true and false are
        // emitted.
        return observeTitles().map(TitleManagerImpl::containsUserPreferredOption).distinctUntilChanged();
    }

    @Override
    public UserTitleSelection getUserTitle() {
        return filterInvalidSelections(storage.getUserTitle());
    }

    /**
     * A SelectedTitle whose ID is not in TitleCache, or whose title is not a preferred option,
     * becomes NotSelected. Other selection kinds pass unchanged, and storage is not rewritten.
     */
    private UserTitleSelection filterInvalidSelections(UserTitleSelection selection) {
        if (selection instanceof UserTitleSelection.SelectedTitle) {
            final Title title = TitleCache.getTitle(((UserTitleSelection.SelectedTitle)selection).titleId);
            if (title == null || !title.isUserPreferredOption()) {
                return new UserTitleSelection.NotSelected();
            }
        }
        return selection;
    }

    public Observable<DataResult<List<Title>>> requestTitles(UserTitleSelection userSelectedTitle) {
        // The request and the storage writes run on the IO scheduler. Unlike loadTitles, the
        // selection given is passed to the API unfiltered.
        return api.requestTitlesObservable(userSelectedTitle)
            .doOnNext(this::storeRequestedTitles)
            .doOnError(TitleManagerImpl::handleRequestTitlesError)
            .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setUserTitle(UserTitleSelection selection) {
        // No scheduler is set here, so the work runs where the caller subscribes unless the API
        // Observable chooses one.
        return api.requestTitlesObservable(selection)
            .flatMapCompletable(result -> handleUserTitleResult(selection, (DataResult) result));
    }

    // Updates the local favorites first and reverts the change if the request fails.
    @Override
    public Observable<DataResult<EmptyResponse>> addFavorite(int titleId) {
        // The analytics event is sent when the method is called, even if the returned Observable
        // is never subscribed; titles missing from TitleCache send nothing.
        Title title = TitleCache.getTitle(titleId);
        if (title != null) {
            Analytics.sendFavoriteTitleAdd(title);
        }
        // fromCallable defers the local change until subscription. The revert reacts only to a
        // failed DataResult; an error signalled by the request Observable passes through with the
        // local change kept.
        return Observable.fromCallable(() -> addFavoriteLocally(titleId))
            .flatMap(ignored -> requestAddFavorite(titleId, ignored), Integer.MAX_VALUE)
            .doOnNext(result -> revertAddFavoriteOnFailure(titleId, (DataResult) result));
    }

    private Integer addFavoriteLocally(int titleId) throws Exception {
        addLocalFavoriteTitle(titleId);
        return titleId;
    }

    private ObservableSource<DataResult<EmptyResponse>> requestAddFavorite(int titleId, Object ignored) throws Throwable {
        return api.addFavoriteRequest(titleId);
    }

    private void revertAddFavoriteOnFailure(int titleId, DataResult dataResult) throws Throwable {
        if (!dataResult.indicatesSuccess()) {
            removeLocalFavoriteTitle(titleId);
        }
    }
    private void addLocalFavoriteTitle(int titleId) {
        Set<Integer> titles = storage.getFavoriteTitles();
        // Writes a new set instead of changing the stored one, and skips the write when the ID is
        // already present.
        if (!titles.contains(titleId)) {
            Set<Integer> newTitles = new HashSet<>(titles);
            newTitles.add(titleId);
            storage.setFavoriteTitles(newTitles);
        }
    }

    // Updates the local favorites first and reverts the change if the request fails.
    @Override
    public Observable<DataResult<EmptyResponse>> removeFavorite(int titleId) {
        Title title = TitleCache.getTitle(titleId);
        if (title != null) {
            Analytics.sendFavoriteTitleRemove(title);
        }
        // Mirrors addFavorite: the local removal happens at subscription, and the title is
        // re-added when the result reports failure.
        return Observable.fromCallable(() -> removeFavoriteLocally(titleId))
            .flatMap(ignored -> requestRemoveFavorite(titleId, ignored), Integer.MAX_VALUE)
            .doOnNext(result -> revertRemoveFavoriteOnFailure(titleId, (DataResult) result));
    }

    private Integer removeFavoriteLocally(int titleId) throws Exception {
        removeLocalFavoriteTitle(titleId);
        return titleId;
    }

    private ObservableSource<DataResult<EmptyResponse>> requestRemoveFavorite(int titleId, Object ignored) throws Throwable {
        return api.removeFavoriteRequest(titleId);
    }

    private void revertRemoveFavoriteOnFailure(int titleId, DataResult dataResult) throws Throwable {
        if (!dataResult.indicatesSuccess()) {
            addLocalFavoriteTitle(titleId);
        }
    }
    private void removeLocalFavoriteTitle(int titleId) {
        Set<Integer> titles = storage.getFavoriteTitles();
        // Skips the write when the ID is absent; otherwise stores a copy without it.
        if (titles.contains(titleId)) {
            Set<Integer> newTitles = new HashSet<>(titles);
            newTitles.remove(titleId);
            storage.setFavoriteTitles(newTitles);
        }
    }

    /**
     * On success the server's list replaces the whole local favorite set, and any duplicate IDs
     * collapse. On failure local favorites stay as they were.
     */
    private void storeTransferredFavorites(DataResult dataResult) throws Throwable {
        if (dataResult.indicatesSuccess()) {
            List<Integer> titleIds = ((TransferredFavorites) dataResult.data).getTitleIds();
            storage.setFavoriteTitles(new HashSet<>(titleIds));
        }
    }

    @Override
    public Observable<DataResult<TransferredFavorites>> transferFavorites() {
        return api.transferFavoriteTitles()
            .doOnNext(this::storeTransferredFavorites);
    }

    @Override
    public Observable<DataResult<FavoriteTransferList>> getFavoritesTransferList() {
        // Passes the API result through with no local storage change.
        return api.requestTitleTransferList();
    }

    @Override
    public void setLocalFavorites(List<Integer> favoriteIds) {
        // Replaces all local favorites without any request, and duplicate IDs collapse into one.
        storage.setFavoriteTitles(new HashSet<>(favoriteIds));
    }

    private static TitleManager.FavoriteTitles toFavoriteTitles(Set set) throws Throwable {
        // The list order follows the set's iteration order, which a HashSet does not fix.
        return new TitleManager.FavoriteTitles(new ArrayList<>(set));
    }

    @Override
    public Observable<FavoriteTitles> favoriteTitlesStream() {
        return favoritesStream;
    }

    @Override
    public Set<Integer> favoriteTitlesIds() {
        final Set<Integer> result = storage.getFavoriteTitles();
        return result;
    }

    @Override
    public FavoriteTitles favoriteTitles() {
        // Builds a new list from the stored set at call time, so later changes to favorites do not
        // show in it.
        return new FavoriteTitles(new ArrayList<>(storage.getFavoriteTitles()));
    }
}
