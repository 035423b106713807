package unnamed

import android.content.Context
import se.synenia.media.reader.reporting.AnalyticsReporter

/**
 * A reporter the app module ships (the list in its flavour config): which statistics module of the app
 * configuration it serves, and how it is made from the reporting settings [Analytics] hands it.
 */
interface ReporterInitConfiguration {
    val moduleType: Class<out se.synenia.prenly.domain.reporting.model.StatisticsModule>

    fun createReporter(context: Context, module: StatisticsModule): AnalyticsReporter
}

/** What a reporter reads from the analytics at each event: the user data sent with every event. */
interface StatisticsModule {
    fun getGlobalEventData(): GlobalEventData
}

/** A Prenlytics reporter's settings, from the app configuration's Prenlytics module. */
interface PrenlyticsModule : StatisticsModule {
    fun getPrenlyticsReporterConfiguration(): PrenlyticsReporterConfiguration?
}

data class PrenlyticsReporterConfiguration(
    val url: String,
    val apiKey: String,
    val maxBatchSize: Int,
    val visitIdTimeoutMillis: Long,
    val clientIdTimeoutMillis: Long,
    val appName: String,
)

/** The consent purposes that allow Pulse's analytics, marketing, advertisement and personalization. */
data class PulseReporterConfiguration(
    val analyticsPurposes: List<String>,
    val marketingPurposes: List<String>,
    val advertisementPurposes: List<String>,
    val personalizationPurposes: List<String>,
)

/** No purposes mapped: the default of each mapping the app configuration leaves out. */
val PulseDefaults: List<String> = emptyList()
