/*
 * Drives the favorites screen by turning view actions into work, holding the list of rows in its
 * Orbit container state and posting a side effect to open a title page. On ViewLoaded it combines
 * three streams: the favorites support flag, the favorite set and all titles. Each combined
 * emission rebuilds the state through updateTitles. Icon clicks and retries only call
 * TitleManager, and every subscription is tied to this view model through autoDispose.
 */
package se.synenia.media.reader.screens.mycontent.favorites

import android.app.Application

import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

import se.synenia.media.reader.mvi.MviViewModel
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.model.Title

import unnamed.AppContext
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import unnamed.containerScope

@KoinViewModel
class FavoritesViewModel(
        application: Application,
        val titleManager: TitleManager = TitleManagerImpl.getInstance(),
        val configurationRepository: AppContext = ConfigurationRepositoryFactory.repo)
  : MviViewModel<FavoritesState, FavoritesSideEffect, FavoritesViewAction>(application) {

  /**
   * Starts with no titles, so the screen shows an empty list until the first combined emission.
   */
  override val container: Container<FavoritesState, FavoritesSideEffect> =
          container(FavoritesState(emptyList()))

  override val logTag = "TitlesOverviewViewModel"

  override fun requestScope() = containerScope()

  override fun onAction(action: FavoritesViewAction) {
    when (action) {
      // ViewLoaded subscribes anew each time it is handled, and both click actions lead to the
      // same side effect.
      FavoritesViewAction.ViewLoaded -> loadData()
      is FavoritesViewAction.Retry -> reloadTitles()
      is FavoritesViewAction.TitleClickedLoaded -> openTitlePage(action.titleId)
      is FavoritesViewAction.LaunchTitlePageRequest -> openTitlePage(action.titleId)
      is FavoritesViewAction.IconClick -> iconClick(itemId = action.itemId, token = action.token)
    }
  }

  private fun iconClick(@Suppress("UNUSED_PARAMETER") itemId: Long, token: Any?) {
    // The token is the TitleWithFavorite that updateTitles puts into Favorite.FavoriteData; any
    // other token is ignored, and itemId is not read.
    if (token !is TitleWithFavorite) return
    // The current flag picks the opposite call, so a favorite is removed and a non-favorite is
    // added; the result is not observed.
    when (token.isFavorite) {
      true -> titleManager.removeFavorite(token.title.id)
              .autoDispose(this).subscribe()
      false -> titleManager.addFavorite(token.title.id)
              .autoDispose(this).subscribe()
    }
  }

  private fun loadData() {
    // combineLatest emits nothing until all three sources have emitted once, then re-emits on any
    // change using the latest value of each.
    val stream = Observable.combineLatest(
            configurationRepository.supportsFavorites,
            titleManager.favoriteTitlesStream(),
            titleManager.observeTitles()
    ) { supportsFavorites: Boolean, favoriteTitles: TitleManager.FavoriteTitles, titles: List<Title> ->

      val displayableTitles = titles.filter {
        // A title is shown only when it is enabled for title pages and marked as a favorite.
        it.isEnabledInTitlePages && favoriteTitles.isFavorite(it.id)
      }

      val titlesWithFavorites = displayableTitles.map {
        TitleWithFavorite(
                title = it,
                isFavorite = favoriteTitles.isFavorite(it.id)
        )
      }

      titlesWithFavorites to supportsFavorites
    }
    // Errors go to RxJava's global error consumer, so a failing source ends this subscription and
    // leaves the last state in place.
    stream.autoDispose(this)
            .subscribe({ (titles, supportsFavorites) ->
              updateTitles(titles.toList(), supportsFavorites)
            }, Functions.ERROR_CONSUMER)
  }

  private fun openTitlePage(titleId: Int) = intent {
    postSideEffect(FavoritesSideEffect.OpenTitlePageEffect(titleId = titleId))
  }

  private fun reloadTitles() {
    titleManager.loadTitles().autoDispose(this).subscribe()
  }

  /**
   * Replaces the whole list; for example, supportsFavorites=false with 3 titles gives 3 rows with
   * Favorite.NoFavorite and no click token.
   */
  private fun updateTitles(titles: List<TitleWithFavorite>, supportsFavorites: Boolean) = intent {
    reduce {
      state.copy(
              titles = titles.map { titleWithFavorite ->
                val (title, isFavorite) = titleWithFavorite
                val favorite =
                        if (supportsFavorites) Favorite.FavoriteData(
                                isFavorite = isFavorite,
                                token = TitleWithFavorite(
                                        title = title,
                                        isFavorite = isFavorite
                                )
                        )
                        else Favorite.NoFavorite
                // A title whose name is null throws a NullPointerException here, inside the
                // reduce.
                OverviewTitle(
                        titleId = title.id,
                        displayName = title.name!!,
                        thumbnail = title.thumbnail,
                        favorite = favorite)
              }

      )
    }
  }

  /**
   * Serves both as the combined stream's item and as the click token that iconClick reads back.
   */
  data class TitleWithFavorite(val title: Title, val isFavorite: Boolean)
}
