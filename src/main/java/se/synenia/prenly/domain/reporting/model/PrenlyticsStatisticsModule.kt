/*
 * Pairs an optional set of event names with an optional endpoint setup.
 */
package se.synenia.prenly.domain.reporting.model

data class PrenlyticsStatisticsModule(
    val config: Config?,
    override val eventsToTrack: Set<String>?
) : StatisticsModule {
    /**
     * Once present, every field is required: URL, API key, batch size cap, and two timeouts in
     * seconds.
     */
    data class Config(
        val url: String,
        val apiKey: String,
        val maxBatchSize: Int,
        val visitIdTimeoutSecs: Long,
        val clientIdTimeoutSecs: Long,
    )
}
