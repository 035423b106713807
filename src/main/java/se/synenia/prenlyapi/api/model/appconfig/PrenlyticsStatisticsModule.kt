/*
 * Models the Prenlytics statistics module of the app config, which Jackson builds from snake_case
 * JSON keys into the StatisticsModuleTO event list and an optional Config.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class PrenlyticsStatisticsModule @JsonCreator constructor(

    @JsonProperty("events_to_track")
    override val eventsToTrack: List<String>?,

    @JsonProperty("config")
    val config: Config?,

) : StatisticsModuleTO {
    /**
     * Holds the event endpoint, API key and batch size limit; both ID timeouts are in seconds.
     */
    data class Config(
        @JsonProperty("event_tracking_url") val url: String,
        @JsonProperty("api_key") val apiKey: String,
        @JsonProperty("batch_max_num_events") val maxBatchSize: Int,
        @JsonProperty("visit_id_timeout_secs") val visitIdTimeoutSecs: Long,
        @JsonProperty("client_id_timeout_secs") val clientIdTimeoutSecs: Long,
    )
}
