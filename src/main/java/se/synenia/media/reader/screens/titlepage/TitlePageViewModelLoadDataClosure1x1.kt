/*
 * Acts as a stateless RxJava Function4 that receives a titles result, favorite titles, the title
 * page configuration and archive item data, and bundles all four into one IssuesFavoritesTitles
 * value.
 */
package se.synenia.media.reader.screens.titlepage

import se.synenia.media.reader.screens.archive.models.ArchiveItemData
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.prenly.domain.configuration.model.TitlePageConfiguration
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.net.DataResult

import io.reactivex.rxjava3.functions.Function4

/** Combines the loaded titles, favorites, configuration and archive items into one result. */
internal object TitlePageViewModelLoadDataClosure1x1: Function4<DataResult<List<Title>>, TitleManager.FavoriteTitles, TitlePageConfiguration, ArchiveItemData, TitlePageViewModel.IssuesFavoritesTitles> {
    /**
     * Nothing is filtered or validated here, so a failed DataResult passes through inside the
     * bundle and consumers must inspect it. The four parameter types differ, so the compiler
     * rejects sources supplied in the wrong order.
     */
    override fun apply(titles: DataResult<List<Title>>, favorites: TitleManager.FavoriteTitles, favoriteTitlesConfiguration: TitlePageConfiguration, items: ArchiveItemData): TitlePageViewModel.IssuesFavoritesTitles {
        return TitlePageViewModel.IssuesFavoritesTitles(
            titles,
            favorites,
            favoriteTitlesConfiguration,
            items
        )
    }
}
