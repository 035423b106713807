/*
 * Turns screen actions into work on the title list. ViewLoaded subscribes to configuration,
 * favorites and titles together, and each combined emission is reduced into a TitleOverviewState
 * made of OverviewTitle rows and top bar colors. Title clicks become an OpenTitlePageEffect side
 * effect, icon clicks add or remove a favorite, and Retry asks the title manager to load titles
 * again. Rx subscriptions are tied to this view model's scope through autoDispose(this).
 */
package se.synenia.media.reader.screens.titlesoverview

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.event.net.autoDetermineNoInternetCause
import se.synenia.media.reader.mvi.MviViewModel
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TitleOverviewConfiguration
import unnamed.AppContext
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import unnamed.containerScope as lifecycleToFlow

class TitlesOverviewViewModel(
    application: Application,
    private val titleManager: TitleManager = TitleManagerImpl.getInstance(),
    val configurationRepository: AppContext = ConfigurationRepositoryFactory.repo,
) : MviViewModel<TitleOverviewState, TitleOverviewSideEffect, TitlesOverviewViewAction>(application) {

    /**
     * The state starts with an empty title list, and updateState is the only code here that
     * replaces it.
     */
    override val container: Container<TitleOverviewState, TitleOverviewSideEffect> =
        container(TitleOverviewState(emptyList()))

    override val logTag = "TitlesOverviewViewModel"

    /**
     * Keeps the combined subscription, so a repeated ViewLoaded disposes the old one before
     * subscribing again and at most one stays active.
     */
    private var loadDataDisposable: Disposable? = null

    fun getTitleManager(): TitleManager {
        return titleManager
    }

    override fun requestScope(): CompletableSource {
        // This is the scope that the autoDispose(this) calls bind to, so subscriptions made in
        // this class end when it completes.
        return this@TitlesOverviewViewModel.lifecycleToFlow()
    }

    /**
     * TitleClickedLoaded and LaunchTitlePageRequest lead to the same openTitlePage call and the
     * same effect.
     */
    override fun onAction(action: TitlesOverviewViewAction) {
        when (action) {
            TitlesOverviewViewAction.ViewLoaded -> {
                loadData()
            }

            is TitlesOverviewViewAction.TitleClickedLoaded -> {
                openTitlePage(action.titleId)
            }

            is TitlesOverviewViewAction.Retry -> {
                reloadTitles()
            }

            is TitlesOverviewViewAction.LaunchTitlePageRequest -> {
                openTitlePage(action.titleId)
            }

            is TitlesOverviewViewAction.IconClick -> {
                this.iconClick(action.itemId, action.token)
            }
        }
    }

    /**
     * The token is typed Any, so anything other than a TitleWithFavorite is ignored, and itemId is
     * not read. The current isFavorite flag picks the direction: true removes the title's id and
     * false adds it. State is not changed directly here.
     */
    private fun iconClick(itemId: Long, token: Any) {
        if (token is TitleWithFavorite) {
            if (token.isFavorite) {
                titleManager.removeFavorite(token.title.id).autoDispose(this).subscribe()
            } else {
                titleManager.addFavorite(token.title.id).autoDispose(this).subscribe()
            }
        }
    }

    /**
     * combineLatest emits only after all three sources have emitted once, then again on any later
     * emission, using the latest value of each. Titles not enabled in title pages are dropped, so
     * 5 titles with 2 disabled give 3 rows. Errors go to RxJava's error consumer and not into
     * state.
     */
    private fun loadData() {
        loadDataDisposable?.dispose()
        loadDataDisposable = Observable.combineLatest(
            configurationRepository.configurationObservable,
            titleManager.favoriteTitlesStream(),
            titleManager.observeTitles(),
        ) { config, favorites, titles ->
            val combineResult = titles.filter { it.isEnabledInTitlePages }
                .map { title ->
                    TitleWithFavorite(
                        title,
                        favorites.isFavorite(title.id),
                    )
                }
            Pair(combineResult, config)
        }.autoDispose(this).subscribe(
            { (combineResult, config) ->
                updateState(combineResult.toList(), config)
            },
            Functions.ERROR_CONSUMER,
        )
    }

    /**
     * Navigation is sent as an Orbit side effect, not stored in state, so it is delivered once per
     * click.
     */
    private fun openTitlePage(titleId: Int) = intent {
        postSideEffect(TitleOverviewSideEffect.OpenTitlePageEffect(titleId))
    }

    private fun reloadTitles() {
        titleManager.loadTitles().autoDispose(this).subscribe()
    }

    private fun updateState(
        titles: List<TitleWithFavorite>,
        titlesOverviewConfiguration: TitleOverviewConfiguration
    ) = intent {
        reduce {
            // An empty list after filtering is treated as a possible connectivity problem and
            // stored as the error. A non-empty list resets the error to null.
            val noInternetCause = if (titles.isEmpty()) autoDetermineNoInternetCause() else null
            // title.name must be non-null, or !! throws inside reduce. When the configuration
            // disables favorites, every row gets NoFavorite. Otherwise each row carries its flag
            // and the TitleWithFavorite token that iconClick expects.
            val overviewTitles = titles.map { (title, isFavorite) ->
                OverviewTitle(
                    titleId = title.id,
                    displayName = title.name!!,
                    thumbnail = title.thumbnail,
                    favorite = if (titlesOverviewConfiguration.favouriteTitlesEnabled) {
                        Favorite.FavoriteData(
                            isFavorite,
                            TitleWithFavorite(title, isFavorite)
                        )
                    } else {
                        Favorite.NoFavorite
                    }
                )
            }

            // copy keeps any state fields not set here.
            state.copy(
                titles = overviewTitles,
                error = noInternetCause,
                topBarBackgroundColor =
                    titlesOverviewConfiguration.topBarColors.topBarBackgroundColor.topBarColorWithDefault(),
                topBarTextColor =
                    titlesOverviewConfiguration.topBarColors.topBarTextColor.topBarTextColorWithDefault()
            )
        }
    }

    /**
     * Pairs a title with its favorite flag. It serves as both the combine output and the icon
     * token.
     */
    data class TitleWithFavorite(val title: Title, val isFavorite: Boolean)

    class TitlesOverviewViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Uses the constructor's default title manager and configuration repository, whatever
            // modelClass is requested.
            return TitlesOverviewViewModel(application) as T
        }
    }
}
