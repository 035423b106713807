/*
 * Holds one podcast's listing data; as a data class it compares and copies by all ten fields.
 */
package se.synenia.prenly.domain.model

data class Podcast(
    val id: Long,
    val title: String,
    val slug: String,
    val description: String,
    val author: String,
    val isPremium: Boolean,
    val showPremiumLabel: Boolean,
    val category: String,
    val coverImageUrl: String,
    val coverColors: List<String>
)
