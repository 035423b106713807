package se.synenia.media.reader.titlemanager

import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.response.EmptyResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Interface for managing title selection, fetching, and favorites.
 */
interface TitleManager {
    /**
     * Data class representing a user's favorite titles.
     *
     * @property favoriteTitleIds List of IDs for favorite titles.
     */
    data class FavoriteTitles(
        val favoriteTitleIds: List<Int> = emptyList(),
    ) {
        /**
         * Check if a title ID is in the favorite list.
         *
         * @param titleId ID of the title.
         * @return True if the title is a favorite; otherwise, false.
         */
        fun isFavorite(titleId: Int): Boolean = favoriteTitleIds.contains(titleId)
    }

    /**
     * Check if user-selected titles are supported.
     *
     * @return A [Flow] emitting true if supported; otherwise, false.
     */
    fun supportsUserSelectedTitle(): Observable<Boolean>

    /**
     * Observe changes to the user's selected title.
     *
     * @return A [Flow] emitting the current user-selected title.
     */
    fun observeUserTitle(): Observable<UserTitleSelection>

    /**
     * Get the user's currently selected title.
     *
     * @return The currently selected [UserTitleSelection].
     */
    fun getUserTitle(): UserTitleSelection

    /**
     * Sets or clears the user's selected title.
     *
     * @param title The title to set (or `null` to clear).
     * @return A [Job] representing the operation.
     */
    fun setUserTitle(title: UserTitleSelection?): Completable

    /**
     * Observe titles as they change.
     *
     * @return A [Flow] emitting a list of [Title].
     */
    fun observeTitles(): Observable<List<Title>>

    /**
     * Observe user preferred title options.
     *
     * @return A [Flow] emitting a list of preferred [Title].
     */
    fun observeUserPreferredTitleOptions(): Observable<List<Title>>

    /**
     * Load titles.
     *
     * @return A [Flow] emitting [DataResult] with the list of [Title].
     */
    fun loadTitles(): Observable<DataResult<List<Title>>>

    /**
     * Observe favorite titles.
     *
     * @return A [Flow] emitting [FavoriteTitles].
     */
    fun favoriteTitlesStream(): Observable<FavoriteTitles>

    /**
     * Get the current favorite titles.
     *
     * @return A [FavoriteTitles] instance.
     */
    fun favoriteTitles(): FavoriteTitles

    /**
     * Get the set of favorite titles IDs.
     *
     * @return A set of favorite title IDs.
     */
    fun favoriteTitlesIds(): Set<Int>

    /**
     * Transfer favorite titles.
     *
     * @return A [Flow] emitting [DataResult] with title transfer results.
     */
    fun transferFavorites(): Observable<DataResult<TransferredFavorites>>

    /**
     * Add a title to favorites.
     *
     * @param titleId ID of the title to add.
     * @return A [Flow] emitting [DataResult] with the operation result.
     */
    fun addFavorite(titleId: Int): Observable<DataResult<EmptyResponse>>

    /**
     * Remove a title from favorites.
     *
     * @param titleId ID of the title to remove.
     * @return A [Flow] emitting [DataResult] with the operation result.
     */
    fun removeFavorite(titleId: Int): Observable<DataResult<EmptyResponse>>

    /**
     * Set a local list of favorite titles by their IDs.
     *
     * @param titleIds List of favorite title IDs.
     */
    fun setLocalFavorites(titleIds: List<Int>)

    /**
     * Get the favorites transfer list.
     *
     * @return A [Flow] emitting [DataResult] with the [FavoriteTransferList].
     */
    fun getFavoritesTransferList(): Observable<DataResult<FavoriteTransferList>>

    /**
     * Clear all stored data.
     */
    fun clearData()
}
