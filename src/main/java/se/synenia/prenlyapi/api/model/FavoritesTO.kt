/*
 * Serializable Jackson holder for a user's favorite title IDs; unknown keys are ignored on read.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class FavoritesTO : Serializable {
    /**
     * Defaults to an empty list, which NON_EMPTY leaves out when writing JSON.
     */
    @JsonProperty("title_ids")
    var titleIds: List<Int> = emptyList()
}
