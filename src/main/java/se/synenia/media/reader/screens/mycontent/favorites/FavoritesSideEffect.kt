/*
 * Declares the one navigation event the favorites view model can emit.
 */
package se.synenia.media.reader.screens.mycontent.favorites

sealed interface FavoritesSideEffect {
    data class OpenTitlePageEffect(val titleId: Int): FavoritesSideEffect
}
