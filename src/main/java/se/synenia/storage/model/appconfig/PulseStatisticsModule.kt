/*
 * Stored settings of the pulse statistics module. An optional config holds a client id, an
 * optional subscription name and an optional consent purpose mapping. An optional set names the
 * events to track.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pulse")
data class PulseStatisticsModule(
    val config: Config? = null,
    @SerialName("events_to_track")
    val eventsToTrack: Set<String>? = null,
) : StatisticsModule {
    override val type: String
        get() = StatisticsModuleTypeNew.PULSE.id

    @Serializable
    data class Config(
        @SerialName("client_id")
        val clientId: String,
        @SerialName("common_subscription_name")
        val subscriptionName: String? = null,
        @SerialName("consent_purposes_mapping")
        val consentPurposeMapping: ConsentPurposeMapping? = null,
    )

    /**
     * Consent purposes for four categories; each list is empty when its key is absent.
     */
    @Serializable
    data class ConsentPurposeMapping(
        val analytics: List<String> = emptyList(),
        val marketing: List<String> = emptyList(),
        val advertisement: List<String> = emptyList(),
        val personalization: List<String> = emptyList(),
    )
}
