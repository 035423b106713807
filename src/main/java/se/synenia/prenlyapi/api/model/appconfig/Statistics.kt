/*
 * Wraps the statistics module list; each entry's subtype follows its type key.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Statistics(
    @JsonProperty("modules") val modules: List<StatisticsModuleTO>
)
