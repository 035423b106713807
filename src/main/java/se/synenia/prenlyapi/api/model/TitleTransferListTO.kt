/*
 * Pairs two JSON lists of title ids under the keys previous_title_ids and current_title_ids.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both lists are var, so they can be replaced after reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleTransferListTO(
    @JsonProperty("previous_title_ids")
    var previousTitleIds: List<Int>,
    @JsonProperty("current_title_ids")
    var currentTitleIds: List<Int>
)
