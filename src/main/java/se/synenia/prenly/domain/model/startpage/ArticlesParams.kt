/*
 * Holds the settings of a start page articles component: its header and description, the titles or
 * issue its articles come from, its audio play options and its colours. It is filled either by
 * kotlinx.serialization from JSON or by fromMap from an already decoded map. Both ways read the
 * same snake_case keys, and issueId comes from the key issue_uid in both.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What an articles component on the start page shows and in which colours. */
@Serializable
data class ArticlesParams(
    @SerialName("header") val header: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("titles") val titles: List<Int> = emptyList(),
    @SerialName("issue_uid") val issueId: String? = null,
    @SerialName("show_audio_play_all") val showAudioPlayAll: Boolean? = null,
    @SerialName("show_audio_play_and_queue") val showAudioPlayAndQueue: Boolean? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("article_background_color") val articleBackgroundColor: String? = null,
    @SerialName("article_image_background_color") val articleImageBackgroundColor: String? = null,
    @SerialName("header_text_color") val headerTextColor: String? = null,
    @SerialName("description_text_color") val descriptionTextColor: String? = null,
    @SerialName("article_label_text_color") val articleLabelTextColor: String? = null,
    @SerialName("article_heading_text_color") val articleHeadingTextColor: String? = null,
    @SerialName("article_excerpt_text_color") val articleExcerptTextColor: String? = null,
    @SerialName("play_all_button_text_color") val playAllButtonTextColor: String? = null,
    @SerialName("play_icon_color") val playIconColor: String? = null,
    @SerialName("queue_icon_color") val queueIconColor: String? = null,
) {
    companion object {
        /**
         * Static so Java callers can write ArticlesParams.fromMap(map).
         */
        @JvmStatic
        fun fromMap(map: Map<String, Any?>?): ArticlesParams {
            // A null map gives the all-default params: empty titles and null for every other
            // field.
            if (map == null) return ArticlesParams()
            // Text fields and both audio flags use a plain nullable cast. A missing key therefore
            // stays null, which keeps the audio flags at three states: unset, true or false. A
            // value of another type throws ClassCastException; for example, a header of 5 fails.
            // Titles use as?, so a value that is not a List gives an empty list; for example,
            // titles "1,2" gives no titles. The element cast is unchecked. For example, header
            // "News" with show_audio_play_all true gives header News, showAudioPlayAll true,
            // showAudioPlayAndQueue null and empty titles.
            @Suppress("UNCHECKED_CAST")
            return ArticlesParams(
                header = map["header"] as String?,
                description = map["description"] as String?,
                titles = map["titles"] as? List<Int> ?: emptyList(),
                issueId = map["issue_uid"] as String?,
                showAudioPlayAll = map["show_audio_play_all"] as Boolean?,
                showAudioPlayAndQueue = map["show_audio_play_and_queue"] as Boolean?,
                backgroundColor = map["background_color"] as String?,
                articleBackgroundColor = map["article_background_color"] as String?,
                articleImageBackgroundColor = map["article_image_background_color"] as String?,
                headerTextColor = map["header_text_color"] as String?,
                descriptionTextColor = map["description_text_color"] as String?,
                articleLabelTextColor = map["article_label_text_color"] as String?,
                articleHeadingTextColor = map["article_heading_text_color"] as String?,
                articleExcerptTextColor = map["article_excerpt_text_color"] as String?,
                playAllButtonTextColor = map["play_all_button_text_color"] as String?,
                playIconColor = map["play_icon_color"] as String?,
                queueIconColor = map["queue_icon_color"] as String?,
            )
        }
    }
}
