/*
 * Holds one podcast episode's fields as an immutable value with generated equality and copy.
 */
package se.synenia.media.reader.screens.podcastepisode

import kotlin.time.Duration
import org.joda.time.LocalDate

/**
 * Only id, isPlaying and inPlaylist have defaults; the nullable URLs must still be passed.
 */
data class PodcastEpisodeItem(
    val id: String = "",
    val date: LocalDate,
    val duration: Duration,
    val title: String,
    val publication: String,
    val description: String,
    val isPlaying: Boolean = false,
    val inPlaylist: Boolean = false,
    val imageUrl: String?,
    val audioUrl: String?,
    val showPremiumLabel: Boolean
)
