/*
 * Maps a favorites-transfer result to an observable of effects, the shape flatMap takes: a
 * successful result with new favorites yields one ShowFavoritesEffect, and anything else yields an
 * empty observable and calls transferTitles.
 */
package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.screens.startpage.effects.ShowFavoritesEffect
import se.synenia.media.reader.titlemanager.getNewFavorites
import se.synenia.media.reader.titlemanager.hasNewFavorites
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.net.DataResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

internal class StartPageViewModelShowTransferFavoritesViewStreamClosure1x1(
    private val viewModel: StartPageViewModel,
) : Function<DataResult<FavoriteTransferList>, ObservableSource<ShowFavoritesEffect>> {
    override fun apply(input: DataResult<FavoriteTransferList>): ObservableSource<ShowFavoritesEffect> {
        // Pairs the observable to return with an optional action; the action is null only on the
        // success path.
        val (eventMap, replacement) = if (
            input.indicatesSuccess() &&
            input.data.hasNewFavorites()
        ) {
            Observable.just(ShowFavoritesEffect(input.data.getNewFavorites())) to null
        } else {
            Observable.empty<ShowFavoritesEffect>() to {
                viewModel.transferTitles()
            }
        }
        // The action runs inside apply, when the upstream item arrives, not when the returned
        // observable is subscribed.
        if (replacement != null) {
            replacement()
        }
        return eventMap
    }
}
