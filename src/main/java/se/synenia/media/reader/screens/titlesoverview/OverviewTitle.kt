/*
 * Holds one title's id, display name, optional thumbnail and favorite status, which defaults to
 * NoFavorite.
 */
package se.synenia.media.reader.screens.titlesoverview

import se.synenia.prenly.domain.model.Media

data class OverviewTitle(
    val titleId: Int,
    val displayName: String,
    val thumbnail: Media?,
    val favorite: Favorite = Favorite.NoFavorite
)
