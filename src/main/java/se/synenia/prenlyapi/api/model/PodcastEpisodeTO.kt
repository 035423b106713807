/*
 * Holds one podcast episode as read from JSON, with each Kotlin property bound to a snake_case key
 * through Jackson's JsonProperty annotations.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing. Only coverImageUrl, episodeNumber and
 * audioUrl may be null; the other reference fields are non-null, so a null there fails in Kotlin's
 * constructor checks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastEpisodeTO(
    @JsonProperty("slug") val slug: String,
    @JsonProperty("guid") val guid: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("description") val description: String,
    @JsonProperty("description_html") val descriptionHtml: String,
    @JsonProperty("cover_image_url") val coverImageUrl: String?,
    @JsonProperty("episode_number") val episodeNumber: Int?,
    @JsonProperty("publish_date") val publishDate: String,
    @JsonProperty("audio") val audio: AudioTO,
    @JsonProperty("audio_url") val audioUrl: String?,
    @JsonProperty("is_premium") val isPremium: Boolean,
    @JsonProperty("show_premium_label") val showPremiumLabel: Boolean,
)
