/*
 * Wraps a list of integer title ids in an immutable data-class value.
 */
package se.synenia.prenly.domain.model

data class Favorites(
    val titleIds: List<Int>,
)
