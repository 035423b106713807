package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.screens.startpage.effects.ShowFavoritesEffect
import se.synenia.media.reader.titlemanager.getNewFavorites
import se.synenia.media.reader.titlemanager.hasNewFavorites
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.net.DataResult
import unnamed.SY
import unnamed.Wy0
import unnamed.kA0
import unnamed.wz0

internal class StartPageViewModelShowTransferFavoritesViewStreamClosure1x1(
    private val viewModel: StartPageViewModel,
) : SY<DataResult<FavoriteTransferList>, kA0> {
    override fun apply(input: DataResult<FavoriteTransferList>): kA0 {
        val (eventMap, replacement) = if (
            input.indicatesSuccess() &&
            input.data.hasNewFavorites()
        ) {
            Wy0.k(ShowFavoritesEffect(input.data.getNewFavorites())) to null
        } else {
            wz0.a to {
                viewModel.transferTitles()
            }
        }
        if (replacement != null) {
            replacement()
        }
        return eventMap
    }
}
