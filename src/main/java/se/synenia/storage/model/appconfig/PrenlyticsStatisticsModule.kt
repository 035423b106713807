/*
 * Stored settings of the prenlytics statistics module. An optional config holds the event tracking
 * url, the api key, the maximum number of events per batch, and the visit id and client id
 * timeouts in seconds. An optional set names the events to track.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("prenlytics")
data class PrenlyticsStatisticsModule(
    val config: Config? = null,
    @SerialName("events_to_track")
    val eventsToTrack: Set<String>? = null,
) : StatisticsModule {
    override val type: String
        get() = StatisticsModuleTypeNew.PRENLYTICS.id

    @Serializable
    data class Config(
        @SerialName("event_tracking_url")
        val url: String,
        @SerialName("api_key")
        val apiKey: String,
        @SerialName("batch_max_num_events")
        val maxBatchSize: Int,
        @SerialName("visit_id_timeout_secs")
        val visitIdTimeoutSecs: Long,
        @SerialName("client_id_timeout_secs")
        val clientIdTimeoutSecs: Long,
    )
}
