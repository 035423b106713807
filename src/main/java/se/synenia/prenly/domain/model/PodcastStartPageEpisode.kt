/*
 * Describes a podcast episode as shown on the start page, including its channel slug, channel
 * title and category.
 */
package se.synenia.prenly.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate

@Parcelize
data class PodcastStartPageEpisode(
    val slug: String,
    val guid: String,
    val channelSlug: String,
    val channelTitle: String,
    val coverImageUrl: String?,
    val title: String,
    val description: String,
    val category: String,
    val publishDate: LocalDate,
    val episodeNumber: Int?,
    val isPremium: Boolean,
    val showPremiumLabel: Boolean,
    val audio: Audio,
    val audioUrl: String?
) : Parcelable
