/*
 * Pairs an optional set of event names with an optional setup keyed by client ID.
 */
package se.synenia.prenly.domain.reporting.model

data class PulseStatisticsModule(
    val config: Config?,
    override val eventsToTrack: Set<String>?
) : StatisticsModule {
    /**
     * Subscription name and consent mapping may each be null.
     */
    data class Config(
        val clientId: String,
        val subscriptionName: String?,
        val consentPurposeMapping: ConsentPurposeMapping?,
    )

    /**
     * Lists, for each of four consent categories, the purpose strings mapped to it.
     */
    data class ConsentPurposeMapping(
        val analytics: List<String>,
        val marketing: List<String>,
        val advertisement:  List<String>,
        val personalization: List<String>,
    )
}
