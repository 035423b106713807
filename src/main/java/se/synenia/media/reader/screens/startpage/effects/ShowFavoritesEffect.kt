/*
 * Holds a list of favorite ids; the count is the list size, duplicates included.
 */
package se.synenia.media.reader.screens.startpage.effects

data class ShowFavoritesEffect(
    val newFavoritesIds: List<Int>
) {
    val newFavoritesCount: Int get() = newFavoritesIds.size
}
