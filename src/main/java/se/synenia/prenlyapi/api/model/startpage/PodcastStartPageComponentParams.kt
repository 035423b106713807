/*
 * Describes the settings of a podcast block on the start page, read from a snake_case JSON object
 * through the @JsonProperty key on each constructor parameter. Every field except the channel ids
 * and the episode limit is an optional string. The many color fields and the link text are kept as
 * raw strings, and nothing here checks their format.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than rejected. The Kotlin defaults give an empty
 * podcastChannelIds list and an episodesLimit of 30. includeElements defaults to null rather than
 * an empty list, so a caller can tell an absent list from an empty one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastStartPageComponentParams(
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("podcast_channel_ids") val podcastChannelIds: List<Long> = emptyList(),
    @JsonProperty("sort_order") val sortOrder: String? = null,
    @JsonProperty("episodes_limit") val episodesLimit: Int = 30,
    @JsonProperty("include_elements") val includeElements: List<String>? = null,
    @JsonProperty("background_color") val backgroundColor: String? = null,
    @JsonProperty("header_text_color") val headerTextColor: String? = null,
    @JsonProperty("description_text_color") val descriptionTextColor: String? = null,
    @JsonProperty("play_icon_color") val playIconColor: String? = null,
    @JsonProperty("queue_icon_color") val queueIconColor: String? = null,
    @JsonProperty("podcast_episode_background_color") val podcastEpisodeBackgroundColor: String? = null,
    @JsonProperty("podcast_image_background_color") val podcastImageBackgroundColor: String? = null,
    @JsonProperty("text_label_color") val textLabelColor: String? = null,
    @JsonProperty("episode_name_text_color") val episodeNameTextColor: String? = null,
    @JsonProperty("podcasts_link_text_color") val podcastsLinkTextColor: String? = null,
    @JsonProperty("podcasts_link_text") val podcastsLinkText: String? = null,
)
