/*
 * Immutable snapshot of the podcast details screen's state; every field except showPremiumLabel
 * has a default, so that one must be passed at construction.
 */
package se.synenia.media.reader.screens.podcastdetails

data class PodcastDetailsState(
    val loadingEpisodes: Boolean = false,
    val hasMoreEpisodes: Boolean = true,
    val id: String = "",
    val title: String = "",
    val showMediaPlayer: Boolean = true,
    val isLatestEpisodePlaying: Boolean = false,
    val publication: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val audioUrl: String = "",
    val showPremiumLabel: Boolean,
    val episodes: List<PodcastEpisodeItem> = emptyList()
)
