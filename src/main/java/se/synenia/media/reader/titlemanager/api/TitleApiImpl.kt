/*
 * Turns title and favorites requests into calls on the injected Repository and returns the
 * repository's Observables of DataResult unchanged. Koin creates a single shared instance. Only
 * the title request does work of its own: it builds TitlesRequestParams from the user's selection
 * before calling the repository. Every other method passes straight through with the same
 * argument.
 */
package se.synenia.media.reader.titlemanager.api

import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.response.EmptyResponse
import org.koin.core.annotation.Single
import io.reactivex.rxjava3.core.Observable

@Single
class TitleApiImpl(private val repository: Repository) : TitleApi {
    override fun requestTitlesObservable(
        titleSelection: UserTitleSelection,
    ): Observable<DataResult<List<Title>>> {
        val builder = TitlesRequestParams.Builder()
        // Any selection other than SelectedTitle leaves the builder without a preferred id. For
        // example, SelectedTitle with titleId 7 yields params whose preferred title id is 7.
        if (titleSelection is UserTitleSelection.SelectedTitle) {
            builder.setPreferredTitleId(titleSelection.titleId)
        }
        val params = builder.build()
        return repository.requestTitles(params)
    }

    override fun transferFavoriteTitles(): Observable<DataResult<TransferredFavorites>> {
        return repository.transferFavorites()
    }

    override fun addFavoriteRequest(titleId: Int): Observable<DataResult<EmptyResponse>> {
        return repository.addFavorites(titleId)
    }

    override fun removeFavoriteRequest(titleId: Int): Observable<DataResult<EmptyResponse>> {
        return repository.removeFavorites(titleId)
    }

    override fun requestTitleTransferList(): Observable<DataResult<FavoriteTransferList>> {
        return repository.requestTitleTransferList()
    }
}
