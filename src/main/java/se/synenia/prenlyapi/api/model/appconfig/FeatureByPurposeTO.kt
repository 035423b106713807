/*
 * Holds four lists of feature names read from JSON, one each for the necessary, functional,
 * analytical and marketing purposes.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class FeatureByPurposeTO(
    @JsonProperty("necessary")
    val necessary: List<String>,
    @JsonProperty("functional")
    val functional: List<String>,
    @JsonProperty("analytical")
    val analytical: List<String>,
    @JsonProperty("marketing")
    val marketing: List<String>
)
