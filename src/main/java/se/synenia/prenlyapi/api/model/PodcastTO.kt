/*
 * Holds one podcast as read from JSON, with each snake_case key bound to a camelCase property
 * through its JsonProperty name.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra fields in the JSON do not make reading fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastTO(
    @JsonProperty("id")
    val id: Long,

    @JsonProperty("title")
    val title: String,

    @JsonProperty("slug")
    val slug: String,

    @JsonProperty("description")
    val description: String,

    @JsonProperty("author")
    val author: String,

    @JsonProperty("show_premium_label")
    val showPremiumLabel: Boolean,

    @JsonProperty("is_premium")
    val isPremium: Boolean,

    @JsonProperty("category")
    val category: String,

    @JsonProperty("cover_image_url")
    val coverImageUrl: String,

    @JsonProperty("cover_colors")
    val coverColors: List<String>
)
