/*
 * Tags a title either as having no favorite info, or with a flag and an untyped token.
 */
package se.synenia.media.reader.screens.titlesoverview

sealed class Favorite {
    object NoFavorite : Favorite()
    data class FavoriteData(
        val isFavorite: Boolean,
        val token: Any
    ) : Favorite()
}
