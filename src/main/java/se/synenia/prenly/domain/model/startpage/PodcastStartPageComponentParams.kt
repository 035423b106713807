/*
 * Holds the parameters of a podcast start page component, decoded by kotlinx.serialization from
 * snake_case JSON keys. Every field has a default, so a missing key gives null, an empty channel
 * list or a limit of 30 episodes. The raw sort_order string is kept as sent and turned into an
 * enum on demand through SortOrderType.from.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A start page component listing podcast episodes of some channels. */
@Serializable
data class PodcastStartPageComponentParams(
    @SerialName("header") val header: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("podcast_channel_ids") val podcastChannelIds: List<Long> = emptyList(),
    @SerialName("sort_order") val sortOrder: String? = null,
    @SerialName("episodes_limit") val episodesLimit: Int = 30,
    @SerialName("include_elements") val includeElements: List<String>? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("header_text_color") val headerTextColor: String? = null,
    @SerialName("description_text_color") val descriptionTextColor: String? = null,
    @SerialName("play_icon_color") val playIconColor: String? = null,
    @SerialName("queue_icon_color") val queueIconColor: String? = null,
    @SerialName("podcast_episode_background_color") val podcastEpisodeBackgroundColor: String? = null,
    @SerialName("podcast_image_background_color") val podcastImageBackgroundColor: String? = null,
    @SerialName("text_label_color") val textLabelColor: String? = null,
    @SerialName("episode_name_text_color") val episodeNameTextColor: String? = null,
    @SerialName("podcasts_link_text_color") val podcastsLinkTextColor: String? = null,
    @SerialName("podcasts_link_text") val podcastsLinkText: String? = null,
) {
    /**
     * Computed anew on each read; a null or unrecognised sort_order, such as "newest", falls back
     * to PUBLISH_DATE_DESC.
     */
    val sortOrderType: SortOrderType
        get() = SortOrderType.from(sortOrder)
}
