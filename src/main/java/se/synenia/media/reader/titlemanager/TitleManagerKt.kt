@file:JvmName("TitleManagerKt")

package se.synenia.media.reader.titlemanager

import se.synenia.prenly.domain.model.FavoriteTransferList

/**
 * Title ids of the previous list that are missing from the current list.
 */
fun FavoriteTransferList.getNewFavorites(): List<Int> {
    // Keeps the previous list's order. For example, previous [1, 2, 3] and current [2] give [1,
    // 3].
    val prevIds = previousTitleIds
    // A set keeps each lookup in the filter constant-time.
    val currentIds = currentTitleIds.toSet()
    return when {
        currentIds.isEmpty() -> prevIds.toList()
        else -> prevIds.filterNot { currentIds.contains(it) }
    }
}

/**
 * Checks if there are favorites in the previous list that are not present in the current list.
 *
 * @return `true` if there are new favorites, `false` otherwise.
 */
fun FavoriteTransferList.hasNewFavorites(): Boolean {
    return getNewFavorites().isNotEmpty()
}
