package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PodcastStartPageComponentParams(
    @SerialName("header") val header: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("podcast_channel_ids") val podcastChannelIds: List<Long> = emptyList(), // Channels the podcasts are taken from
    @SerialName("sort_order") val sortOrder: String? = null, // Sorting order of the episodes
    @SerialName("episodes_limit") val episodesLimit: Int = 30, // Limit of number of episodes displayed
    @SerialName("include_elements") val includeElements: List<String>? = null,
    @SerialName("background_color") val backgroundColor: String? = null, // Custom Background-color
    @SerialName("header_text_color") val headerTextColor: String? = null, // Custom Header-text color
    @SerialName("description_text_color") val descriptionTextColor: String? = null, // Custom Description-text color

    @SerialName("play_icon_color") val playIconColor: String? = null, // Custom play-icon color
    @SerialName("queue_icon_color") val queueIconColor: String? = null, // Custom enqueue-icon color

    @SerialName("podcast_episode_background_color") val podcastEpisodeBackgroundColor: String? = null, // Custom podcast-episode background color
    @SerialName("podcast_image_background_color") val podcastImageBackgroundColor: String? = null, // Custom podcast-image background color
    @SerialName("text_label_color") val textLabelColor: String? = null, // Custom text-label color
    @SerialName("episode_name_text_color") val episodeNameTextColor: String? = null, // Custom podcast-episodename text color
    @SerialName("podcasts_link_text_color") val podcastsLinkTextColor: String? = null, // Custom link-to-podcasts text color
    @SerialName("podcasts_link_text") val podcastsLinkText: String? = null, // Custom link-to podcasts text
)
