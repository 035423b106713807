/*
 * Declares the remote operations for titles and favorites: fetching titles for a user's selection,
 * reading and running a favorites transfer, and adding or removing one favorite by publication id.
 * Every call returns an RxJava Observable that emits a DataResult wrapping the payload.
 */
package se.synenia.media.reader.titlemanager.api;

import java.util.List;

import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.prenly.domain.model.FavoriteTransferList;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TransferredFavorites;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.response.EmptyResponse;

import io.reactivex.rxjava3.core.Observable;

public interface TitleApi {
    Observable<DataResult<List<Title>>> requestTitlesObservable(final UserTitleSelection userTitleSelection);
    Observable<DataResult<FavoriteTransferList>> requestTitleTransferList();
    Observable<DataResult<TransferredFavorites>> transferFavoriteTitles();
    /**
     * The add and remove calls carry no body in their result (EmptyResponse), so a caller can only
     * learn success or failure from the DataResult.
     */
    Observable<DataResult<EmptyResponse>> addFavoriteRequest(int titlePublicationId);
    Observable<DataResult<EmptyResponse>> removeFavoriteRequest(int titlePublicationId);
}
