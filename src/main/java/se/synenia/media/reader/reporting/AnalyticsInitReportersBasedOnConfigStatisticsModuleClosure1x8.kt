/*
 * A Prenlytics module that builds its reporter configuration from an optional statistics module
 * and app name, and takes global event data from Preferences.
 */
package se.synenia.media.reader.reporting

import java.util.concurrent.TimeUnit
import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule
import unnamed.GlobalEventData
import unnamed.PrenlyticsModule
import unnamed.PrenlyticsReporterConfiguration

class AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x8(
    private val prenlyticsStatisticsModule: PrenlyticsStatisticsModule?,
    private val appName: String?
): PrenlyticsModule {
    override fun getGlobalEventData(): GlobalEventData {
        return Preferences.getGlobalEventData()
    }

    override fun getPrenlyticsReporterConfiguration(): PrenlyticsReporterConfiguration? {
        // A null module or a null config gives null. Both timeouts are converted from seconds to
        // milliseconds, so 30 becomes 30000. A null app name is passed as an empty string.
        return prenlyticsStatisticsModule?.config?.let { config ->
            PrenlyticsReporterConfiguration(
                config.url,
                config.apiKey,
                config.maxBatchSize,
                TimeUnit.MILLISECONDS.convert(config.visitIdTimeoutSecs, TimeUnit.SECONDS),
                TimeUnit.MILLISECONDS.convert(config.clientIdTimeoutSecs, TimeUnit.SECONDS),
                appName ?: "",
            )
        }
    }
}
