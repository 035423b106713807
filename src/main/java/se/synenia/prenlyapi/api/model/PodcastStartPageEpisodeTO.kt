/*
 * Describes one episode entry on the podcast start page, with its channel's slug and title beside
 * the episode's own data. Unlike PodcastEpisodeTO, publishDate is a Joda LocalDate, which holds a
 * date without time or zone.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import org.joda.time.LocalDate

/**
 * Omitted text fields default to empty strings and the flags to false. slug, guid, channelSlug,
 * publishDate and audio have no default and must be given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastStartPageEpisodeTO(
    @JsonProperty("slug") val slug: String,
    @JsonProperty("guid") val guid: String,
    @JsonProperty("channel_slug") val channelSlug: String,
    @JsonProperty("channel_title") val channelTitle: String = "",
    @JsonProperty("cover_image_url") val coverImageUrl: String? = null,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("description") val description: String = "",
    @JsonProperty("category") val category: String = "",
    @JsonProperty("publish_date") val publishDate: LocalDate,
    @JsonProperty("episode_number") val episodeNumber: Int? = null,
    @JsonProperty("is_premium") val isPremium: Boolean = false,
    @JsonProperty("show_premium_label") val showPremiumLabel: Boolean = false,
    @JsonProperty("audio") val audio: AudioTO,
    @JsonProperty("audio_url") val audioUrl: String? = null,
)
