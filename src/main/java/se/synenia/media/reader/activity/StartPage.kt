/*
 * Turns the cached title ids, the favorites and the app config checksum into one string by adding
 * their hash codes; a null config checksum is hashed as "".
 */
package se.synenia.media.reader.activity

import se.synenia.media.reader.database.TitleCache

fun calculateStartPageWithTitlesChecksum(appConfigChecksum: String?, favorites: List<Int>): String {
	val titleIds = TitleCache.getTitleIds()
	return calculateStartPageCombinedChecksum(titleIds, appConfigChecksum, favorites)
}

private fun calculateStartPageCombinedChecksum(titles: List<Int>, appConfigChecksum: String?, favorites: List<Int>): String {
	// The Int sum can wrap. List hash codes depend on element order, so reordered favorites give a
	// different string.
	return (titles.hashCode() + favorites.hashCode() + (appConfigChecksum ?: "").hashCode()).toString()
}
