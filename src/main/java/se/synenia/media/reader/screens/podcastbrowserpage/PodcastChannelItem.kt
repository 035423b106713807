/*
 * Holds the text, image URL and premium-label flag shown for one podcast channel.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

data class PodcastChannelItem(
    val slug: String,
    val title: String,
    val publication: String,
    val description: String,
    val showPremiumLabel: Boolean,
    val imageUrl: String,
)
