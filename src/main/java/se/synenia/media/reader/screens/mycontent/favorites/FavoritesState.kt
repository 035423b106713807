/*
 * Holds the favorites screen state: the titles to render, possibly empty.
 */
package se.synenia.media.reader.screens.mycontent.favorites

data class FavoritesState(
    val titles: List<OverviewTitle>
)
