/*
 * Immutable data for one podcast episode row; both playback flags default to false until play
 * state is applied.
 */
package se.synenia.media.reader.screens.podcastdetails

import kotlin.time.Duration
import org.joda.time.LocalDate

data class PodcastEpisodeItem(
    val id: String = "",
    val date: LocalDate,
    val duration: Duration,
    val title: String,
    val publicationDate: LocalDate,
    val description: String,
    val isPlaying: Boolean = false,
    val inPlaylist: Boolean = false,
    val showPremiumLabel: Boolean,
    val imageUrl: String?,
    val audioUrl: String?,
)
