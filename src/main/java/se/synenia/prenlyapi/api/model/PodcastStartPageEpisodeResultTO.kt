/*
 * Wraps the episode list of a podcast start page response.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Leaving out episodes in a constructor call gives an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastStartPageEpisodeResultTO(
    @JsonProperty("episodes") val episodes: List<PodcastStartPageEpisodeTO> = listOf(),
)
