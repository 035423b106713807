/*
 * Holds one podcast episode entry for the start page, with display fields, playback and playlist
 * flags that default to false, and the source PodcastEpisode.
 */
package se.synenia.media.reader.widget.startpage

import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.PodcastEpisode
import kotlin.time.Duration

data class PodcastEpisodeItem(
    val slug: String,
    val guid: String,
    val podcastSlug: String,
    val podcastTitle: String,
    val podcastCoverImageUrl: String?,
    val date: LocalDate,
    val duration: Duration,
    val title: String,
    val publicationDate: LocalDate,
    val description: String,
    val isPlaying: Boolean = false,
    val inPlaylist: Boolean = false,
    val isBeingOpen: Boolean = false,
    val isAudioLoading: Boolean = false,
    val showPremiumLabel: Boolean,
    val imageUrl: String?,
    val audioUrl: String?,
    val episode: PodcastEpisode
) {
    /**
     * Uses the episode's own image first, otherwise the podcast cover; it is null only when both
     * are null. As a body property it is left out of equals, hashCode and toString.
     */
    val artUri: String? =  imageUrl ?: podcastCoverImageUrl
}
