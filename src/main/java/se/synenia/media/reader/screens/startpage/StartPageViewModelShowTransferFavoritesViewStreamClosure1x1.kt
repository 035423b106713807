package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.screens.startpage.effects.ShowFavoritesEffect
import se.synenia.media.reader.titlemanager.getNewFavorites
import se.synenia.media.reader.titlemanager.hasNewFavorites
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.net.DataResult
import io.reactivex.rxjava3.core.Observable as Wy0
import io.reactivex.rxjava3.core.ObservableSource as kA0
import io.reactivex.rxjava3.functions.Function as SY

internal class StartPageViewModelShowTransferFavoritesViewStreamClosure1x1(
    private val viewModel: StartPageViewModel,
) : SY<DataResult<FavoriteTransferList>, kA0<ShowFavoritesEffect>> {
    override fun apply(input: DataResult<FavoriteTransferList>): kA0<ShowFavoritesEffect> {
        val (eventMap, replacement) = if (
            input.indicatesSuccess() &&
            input.data.hasNewFavorites()
        ) {
            Wy0.just(ShowFavoritesEffect(input.data.getNewFavorites())) to null
        } else {
            Wy0.empty<ShowFavoritesEffect>() to {
                viewModel.transferTitles()
            }
        }
        if (replacement != null) {
            replacement()
        }
        return eventMap
    }
}
