/*
 * Models the Pulse statistics module of the app config, which Jackson builds from snake_case JSON
 * keys into the StatisticsModuleTO event list and an optional Config; subscription name and
 * consent mapping may be null.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PulseStatisticsModule @JsonCreator constructor(

    @JsonProperty("events_to_track")
    override val eventsToTrack: List<String>?,

    @JsonProperty("config")
    val config: Config?,

) : StatisticsModuleTO {
    data class Config(
        @JsonProperty("client_id") val clientId: String,
        @JsonProperty("common_subscription_name") val subscriptionName: String?,
        @JsonProperty("consent_purposes_mapping") val consentPurposeMapping: ConsentPurposeMapping?,
    )

    /**
     * Lists, for each of four consent purposes, the strings mapped to that purpose; none of the
     * four lists is nullable.
     */
    data class ConsentPurposeMapping(
        @JsonProperty("analytics") val analytics: List<String>,
        @JsonProperty("marketing") val marketing: List<String>,
        @JsonProperty("advertisement") val advertisement: List<String>,
        @JsonProperty("personalization") val personalization: List<String>,
    )

}
